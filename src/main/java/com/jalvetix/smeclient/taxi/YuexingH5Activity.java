/*
 * Hosts a web page in a WebView: the URL and the action-bar title both come from intent extras,
 * and the back key steps through the page's history before it leaves the screen.
 */
package com.jalvetix.smeclient.taxi;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;

/**
 * The ride-hailing H5 page: opens the URL its caller built from the HeyCars login, under the
 * title the caller passes.
 */
public class YuexingH5Activity extends BaseActivity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_YUXING_H5_URL = "EXTRA_YUXING_H5_URL";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuexing_h5);
        mWebView = (WebView) findViewById(R.id.yuexing_webview);
        WebSettings settings = mWebView.getSettings();
        // Turns on script and DOM storage, both of which are off by default in a WebView.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of being handed to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_YUXING_H5_URL));
    }

    @Override
    protected String getActionBarTitle() {
        return getIntent().getStringExtra(EXTRA_TITLE);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous web page while there is one; only when the history is empty
        // does it close the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
