/*
 * Gives page scripts a no-op android() method that marks the Android host.
 */
package com.jalvetix.smeclient.common.hybrid;

import android.webkit.JavascriptInterface;

/**
 * 混合开发平台标识类<br>
 * <p/>
 * 向JS端提供android()方法。
 */
public class HybridPlatform {

    @JavascriptInterface
    public void android() {}

}
