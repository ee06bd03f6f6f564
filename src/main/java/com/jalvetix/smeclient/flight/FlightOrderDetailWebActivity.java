/*
 * Shows an order detail page inside the hybrid web container. When a payment screen returns with a
 * pay_result, success routes the container back to the "order_list" page, while failure and
 * cancellation only show a toast. A menu action sends the cached "sms_tickets" text into the
 * device's SMS composer.
 */
package com.jalvetix.smeclient.flight;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.hybrid.HybridActivity;
import com.jalvetix.smeclient.common.hybrid.HybridCache;

public class FlightOrderDetailWebActivity extends HybridActivity {
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with no intent, no extras or no pay_result are ignored, as are values other than
        // the three known ones; matching ignores case.
        if (data != null) {
            Bundle bundle = data.getExtras();
            String payResult = bundle != null ? bundle.getString("pay_result") : null;
            if (payResult != null) {
                boolean isPaySuccess = false;
                if (payResult.equalsIgnoreCase("success")) { // 支付成功
                    isPaySuccess = true;
                } else if (payResult.equalsIgnoreCase("fail")) { // 支付失败
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                } else if (payResult.equalsIgnoreCase("cancel")) { // 用户取消支付
                    Toast.makeText(this, "用户取消了支付", Toast.LENGTH_SHORT).show();
                }
                if (isPaySuccess) {
                    mRouterController.handleBack("order_list");
                }
            }
        }
    }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.add("订单通知短信").setIcon(R.drawable.message);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// When nothing is cached under "sms_tickets", the tap does nothing but is still
				// reported as handled.
				String smsContent = HybridCache.get("sms_tickets");
				if (smsContent != null) {
					Intent intent= new Intent(Intent.ACTION_VIEW); 
					intent.putExtra("sms_body", smsContent);  
					// Only the sms_body extra and this MIME type are set, so no recipient is
					// filled in.
					intent.setType("vnd.android-dir/mms-sms");  
					startActivity(intent);
				}
				return true;
			}
		});
        
        return true;
    }
}
