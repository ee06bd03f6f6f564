/*
 * Hybrid page that adds an always-visible action bar item. The item opens the SMS composer
 * prefilled with the text stored in HybridCache under "sms_tickets".
 */
package com.jalvetix.smeclient.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.hybrid.HybridActivity;
import com.jalvetix.smeclient.common.hybrid.HybridCache;

public class HotelOrderDetailWebActivity extends HybridActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem about = menu.add("订单通知短信").setIcon(R.drawable.message);
        about.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        about.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String smsTickets = HybridCache.get("sms_tickets");
                // If no text has been stored yet, the tap does nothing but is still reported as
                // handled.
                if (smsTickets != null) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.putExtra("sms_body", smsTickets); 
                    // This MIME type asks the system to open a messaging app, with sms_body as the
                    // draft text.
                    it.setType("vnd.android-dir/mms-sms");
                    startActivity(it);
                }
                return true;
            }
        });
        return true;
    }
	
}
