/*
 * Shows train order details in a hybrid web screen, reacts to a payment result returned by another
 * activity and adds an action-bar item for sending the ticket notice text by SMS.
 */
package com.jalvetix.smeclient.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.hybrid.HybridActivity;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.util.Logger;

import org.apache.commons.lang3.StringUtils;

public class TrainOrderDetailWebActivity extends HybridActivity {

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (null != data) {
      Bundle bundle = data.getExtras();
      String str = bundle != null ? bundle.getString("pay_result") : null;
      Logger.e("onActivityResult() -- str is " + str);
      // A null or empty result leaves the screen unchanged.
      if (StringUtils.isNotEmpty(str)) {
        boolean result = false;
        if (str.equalsIgnoreCase("success")) {
          // 支付成功，被回调
          result = true;
        } else if (str.equalsIgnoreCase("fail")) {
          // 支付失败，被回调
          Toast.makeText(this, "支付失败！", Toast.LENGTH_SHORT).show();
          result = false;
        } else if (str.equalsIgnoreCase("cancel")) {
          // 支付取消，被回调
          Toast.makeText(this, "支付失败！", Toast.LENGTH_SHORT).show();
          result = false;
        }
        if (result) {
          mRouterController.handleBack("order_list");
        }
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Always shown in the action bar, not in the overflow menu.
    MenuItem itemPrint = menu.add("订单通知短信").setIcon(R.drawable.message);
    itemPrint.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    itemPrint.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        // The text comes from HybridCache under "sms_tickets"; when it is null the tap does
        // nothing but is still consumed.
        String sms = HybridCache.get("sms_tickets");
        if (sms != null) {
          Intent it = new Intent(Intent.ACTION_VIEW);
          it.putExtra("sms_body", sms);
          // Uses the SMS MIME type with an "sms_body" extra so a messaging app opens with the text
          // filled in.
          it.setType("vnd.android-dir/mms-sms");
          startActivity(it);
        }
        return true;
      }
    });

    return super.onCreateOptionsMenu(menu);
  }
}
