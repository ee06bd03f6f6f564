/*
 * Titles the screen with the about string and shows the app name followed by the installed
 * versionName.
 */
package com.jalvetix.smeclient.misc;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;

/**
 * 关于界面：应用名称与版本号。
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.account_about);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // If the package lookup throws, the version stays empty and the text ends with the name
        // and a trailing space.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_version_text)).setText(getString(R.string.tmc_name) + " " + version);
    }
}
