/*
 * Shows an H5 page inside a pull-to-refresh WebView and exposes native objects to its JavaScript.
 * onCreate resolves the intent's url to an absolute one, builds the view and bridges in initView,
 * then loads the page. The WebViewClient keeps mCurrentLoadUrl on the last finished page and ends
 * the refresh spinner and loading dialog. Back, whether from the hardware key or the home button,
 * goes through back(), which prefers a route's back destination and then the WebView's history.
 * isClosed lets callers tell that the screen is going away.
 */
package com.jalvetix.smeclient.common.hybrid;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvetix.pulltorefresh.library.PullToRefreshBase;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.jsobject.Platform;
import com.jalvetix.smeclient.util.Constant;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 混合开发页面：显示路由给出的H5页面(extra_url，相对地址以 HybridCache 的 base_url 为根，
 * 未设置时用当前服务器)，下拉刷新，并向页面注册JS桥：路由(HybridRouterController)、
 * 视图(HybridViewController)、平台标识(HybridPlatform)、原生调JS的回调(HybridJsSyncCall)
 * 和 platform(jsobject.Platform)。
 */
public class HybridActivity extends BaseActivity {

    protected WebView mWebView;
    protected PullToRefreshBase<WebView> mPullToRefreshView;
    protected HybridRouterController mRouterController;
    /** The page the route gave this screen. */
    protected String mUrl;
    /** The page shown now. */
    protected String mCurrentLoadUrl;
    private boolean mClosed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hybrid_activity);
        // A missing or empty url leaves mUrl null, and then nothing is loaded below.
        mUrl = absoluteUrl(getIntent().getStringExtra(Constant.EXTRA_HYBRID_URL));
        mCurrentLoadUrl = mUrl;
        // initView must run before loadUrl because it creates mWebView and attaches the client and
        // the JavaScript objects the page expects at load time.
        initView();
        if (mCurrentLoadUrl != null) {
            mWebView.loadUrl(mCurrentLoadUrl);
        }
    }

    @Override
    protected String getActionBarTitle() {
        return getIntent().getStringExtra(Constant.EXTRA_HYBRID_ACTION_BAR_TITLE);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void initView() {
        mPullToRefreshView = findView(R.id.hybrid_web_view);
        mWebView = mPullToRefreshView.getRefreshableView();
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Every finished load, including redirects and links followed inside the page,
                // updates mCurrentLoadUrl, while mUrl keeps the routed page.
                mCurrentLoadUrl = url;
                mPullToRefreshView.onRefreshComplete();
                dismissLoadingDialog();
            }
        });
        // The router object is kept in a field because back() hands it the back destination.
        mRouterController = new HybridRouterController(this);
        mWebView.addJavascriptInterface(mRouterController, "HybridRouter");
        mWebView.addJavascriptInterface(new HybridViewController(this), "HybridView");
        mWebView.addJavascriptInterface(new HybridPlatform(), "HybridPlatform");
        mWebView.addJavascriptInterface(new HybridJsSyncCall(mWebView), "HybridJsSyncCall");
        mWebView.addJavascriptInterface(new Platform(this), "platform");
        mPullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                // Pulling reloads the current page; onPageFinished then stops the spinner.
                mWebView.reload();
            }
        });
    }

    /** A route url relative to the hybrid base is made absolute. */
    private static String absoluteUrl(String url) {
        // Empty input yields null, and urls that carry a scheme separator or start with
        // javascript: are returned unchanged.
        if (TextUtils.isEmpty(url) || url.contains("://") || url.startsWith("javascript:")) {
            return TextUtils.isEmpty(url) ? null : url;
        }
        String base = HybridCache.get("base_url");
        if (TextUtils.isEmpty(base)) {
            base = Constant.CURRENT_HOST.url;
        }
        // Exactly one slash joins base and path: with base B, both page/a and /page/a become
        // B/page/a.
        return base + (url.startsWith("/") ? "" : "/") + url;
    }

    /** The HTTP status of the page, or 404 when it can't be reached. Call it off the main thread. */
    protected int getRespStatus(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Connect and read each get ten seconds; a timeout is an IOException and so reports
            // 404 like any unreachable host.
            return connection.getResponseCode();
        } catch (IOException e) {
            return 404;
        } finally {
            if (connection != null) {
                // The connection is dropped whether or not a code was read.
                connection.disconnect();
            }
        }
    }

    /** Back to the route's back destination when it names one, else within the page history, then out. */
    public void back() {
        String backDestination = getIntent().getStringExtra(Constant.EXTRA_HYBRID_BACK);
        if (!TextUtils.isEmpty(backDestination)) {
            // With a back destination the routed page is left entirely, even if the WebView still
            // has history.
            mRouterController.handleBack(backDestination);
            finish();
        } else if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            back();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean isClosed() {
        return mClosed || isFinishing();
    }

    @Override
    protected void onDestroy() {
        // Marks the screen closed so isClosed stays true once destruction starts, including
        // destruction not caused by finish(), where isFinishing would be false.
        mClosed = true;
        super.onDestroy();
    }
}
