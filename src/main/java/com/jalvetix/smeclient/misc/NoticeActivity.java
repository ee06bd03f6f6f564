/*
 * Shows one notice in a WebView. launch() packs the title, time and content strings into intent
 * extras, and onCreate reads them back and renders them as one HTML page: the title as a heading,
 * the time below it, then the content with its line breaks turned into HTML breaks. The action
 * bar's home button and the back key both close the screen.
 */
package com.jalvetix.smeclient.misc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;

/**
 * 通知公告详情界面
 */
public class NoticeActivity extends BaseActivity {

    /**
     * The three extra keys are shared by launch() and initData(), so a renamed key must change in
     * both places to keep them matching.
     */
    static public final String EXTRA_NOTICE_TITLE = "extra_notice_title";

    static public final String EXTRA_NOTICE_CONTENT = "extra_notice_content";

    static public final String EXTRA_NOTICE_TIME = "extra_notice_time";

    private String mNoticeTitle;

    private String mNoticeTime;

    private String mNoticeContent;

    private WebView mNoticeWebView;

    public static void launch(Context context, String noticeTitle, String noticeTime,
                              String noticeContent) {
        Intent intent = new Intent(context, NoticeActivity.class);
        intent.putExtra(EXTRA_NOTICE_TITLE, noticeTitle);
        intent.putExtra(EXTRA_NOTICE_TIME, noticeTime);
        intent.putExtra(EXTRA_NOTICE_CONTENT, noticeContent);
        context.startActivity(intent);
    }

    @Override
    public String getActionBarTitle() {
        return getResources().getString(R.string.notice_deteil);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_activity);

        // initData must run before initView, because initView reads the fields that initData fills
        // from the intent.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        mNoticeTitle = intent.getStringExtra(EXTRA_NOTICE_TITLE);
        mNoticeTime = intent.getStringExtra(EXTRA_NOTICE_TIME);
        mNoticeContent = intent.getStringExtra(EXTRA_NOTICE_CONTENT);
    }

    private void initView() {
        mNoticeWebView = (WebView) findViewById(R.id.notice_webView);
        // HTML ignores raw newlines, so each "\n" becomes "<br>": "a\nb" turns into "a<br>b". The
        // content extra must be present, because replaceAll is called on it directly.
        mNoticeContent = mNoticeContent.replaceAll("\n", "<br>");
        String data = "<h4 style='margin-bottom:10px;'>"+mNoticeTitle+"</h4>"
                + "<div style='margin-bottom:15px;'>"+mNoticeTime+"</div>"
                + mNoticeContent;
        // A null base URL and null history URL load the string as UTF-8 text/html with no page
        // address of its own.
        mNoticeWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The action bar's up button goes through the same onBackPressed path as the back key,
            // so both close the screen the same way.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
