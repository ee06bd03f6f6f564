/*
 * Shows the static privacy policy layout under the title 隐私政策, which is supplied through the base
 * activity's title hook.
 */
package com.jalvetix.smeclient.misc;

import android.os.Bundle;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;

/**
 * 隐私政策界面，继承{@link BaseActivity}
 */
public class PrivacyActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy);
    }

    @Override
    protected String getActionBarTitle() {
        return "隐私政策";
    }
}
