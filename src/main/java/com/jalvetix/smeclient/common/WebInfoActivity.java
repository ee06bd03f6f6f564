/*
 * Shows a web page whose address and title come from the extras that launch puts in. The title
 * reaches the action bar through getActionBarTitle, which BaseActivity reads after this onCreate.
 * JavaScript is on, and a plain WebViewClient is set.
 */
package com.jalvetix.smeclient.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvetix.sme.dongfeng.R;

/**
 * 网页说明界面：用户协议、隐私政策、保险说明等。地址放在 EXPLAIN_URL，标题放在 WEBVIEW_TYPE。
 */
public class WebInfoActivity extends BaseActivity {

    public static final String EXTRA_URL = "EXPLAIN_URL";

    public static final String EXTRA_TITLE = "WEBVIEW_TYPE";

    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, WebInfoActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected String getActionBarTitle() {
        return getIntent().getStringExtra(EXTRA_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_info);
        WebView webView = (WebView) findViewById(R.id.web_info_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of handing the URL to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
