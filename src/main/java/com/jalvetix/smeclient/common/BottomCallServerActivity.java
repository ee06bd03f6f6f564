/*
 * Shows the customer-service number of the cached login user. The dial button opens the phone
 * dialer with that number, and both buttons close the screen.
 */
package com.jalvetix.smeclient.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.control.SmeCache;

/**
 * 底部弹出的客服电话界面：显示客服电话，点击拨号或取消。
 */
public class BottomCallServerActivity extends BaseActivity implements View.OnClickListener {

    private String mTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_call_server);
        // Read once here; a number changed later is not shown until the screen opens again.
        mTel = SmeCache.getLoginUser().getCsTel();
        ((TextView) findViewById(R.id.call_server_tel_text)).setText(mTel);
        findViewById(R.id.call_server_button).setOnClickListener(this);
        findViewById(R.id.call_server_cancel_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.call_server_button) {
            // ACTION_DIAL only fills the dialer and places no call, so no call permission is
            // needed.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTel)));
        }
        // Runs for both buttons; cancel simply closes.
        finish();
    }
}
