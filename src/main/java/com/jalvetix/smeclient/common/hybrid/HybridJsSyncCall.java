package com.jalvetix.smeclient.common.hybrid;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 混合开发原生端调用JS方法类
 */
public class HybridJsSyncCall {

    private final Integer lock = new Integer(0);
    private Map<String, String> data = new HashMap<String, String>();
    private WebView webView;

    public HybridJsSyncCall(WebView webView) {
        this.webView = webView;
    }

    /**
     * 原生端调用JS方法
     *
     * @param functionName
     * @return
     */
    public String callJsFunction(final String functionName) {
        return callJsFunction(functionName, (Object[]) null);
    }

    /**
     * 原生端调用JS方法
     *
     * @param functionName
     * @param params
     * @return
     */
    public String callJsFunction(final String functionName, final Object... params) {
        // The key is the function name itself, so two concurrent calls to the same function share
        // one result slot and may read each other's value.
        final String key = generateKey(functionName);
        synchronized (lock) { data.remove(key); }
        // The script must be loaded on the WebView's thread; this method then blocks the caller,
        // so it must not run on that same thread or the post never executes.
        webView.post(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                sb.append("javascript:").append(functionName).append('(');
                // 先传唯一键
                sb.append('\'').append(key).append('\'');
                if (params != null) {
                    for (Object param : params) {
                        sb.append(',');
                        if (param instanceof String) {
                            // 转义字符串参数，避免破坏JS语句
                            String text = (String) param;
                            // Backslashes are doubled before quotes are escaped; reversing the
                            // order would double the backslash added in front of each quote.
                            sb.append('\'').append(text.replace("\\", "\\\\").replace("'", "\\'")).append('\'');
                        } else {
                            // Non-string values are inserted as their toString() text, so null
                            // becomes the JS literal null.
                            sb.append(param);
                        }
                    }
                }
                webView.loadUrl(sb.append(");").toString());
            }
        });

        synchronized (lock) {
            try {
                // Waits with no timeout until the value is present: if the page never calls
                // nativeNotify, this thread stays blocked.
                while (!data.containsKey(key)) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Returns null if interrupted before the page answered; the entry is removed once read.
            return data.remove(key);
        }
    }

    /**
     * 调用完成后JS端回调的方法
     *
     * @param key
     * @param value
     */
    @JavascriptInterface
    public void nativeNotify(String key, String value) {
        // Stored before notifying so the woken caller can read the value.
        synchronized (lock) {
            data.put(key, value);
            lock.notifyAll();
        }
    }

    /**
     * 生成调用结果的键
     *
     * @return
     */
    private String generateKey(String functionName) {
        return functionName;
    }

}
