/*
 * Exposes methods to a WebView's JavaScript so page code can open the SMS composer, ask for the
 * call permission, write to logcat or close the hosting activity. WebView runs these methods on
 * its own bridge thread, not the UI thread. The activity is held only through a weak reference, so
 * each action that needs it first checks that it still exists and does nothing otherwise.
 * invokeSync takes an int code from JsMethod and passes the string to sendSms or call.
 */
package com.jalvetix.smeclient.common.jsobject;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

public class Platform {

    /**
     * A weak reference does not keep the activity from being collected; get() returns null once it
     * is gone.
     */
    private WeakReference<Activity> activityRef;

    public Platform(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    @JavascriptInterface
    public void call(final String phone) {

        Activity activity = activityRef.get();

        // Only asks for CALL_PHONE with request code 103; the answer reaches the activity's
        // permission-result callback under that code.
        if (activity != null) {
            // 请求 打电话 的权限
            ActivityCompat.requestPermissions(
                                activity,
                                new String[]{Manifest.permission.CALL_PHONE},
                                103);

        }
    }

    @JavascriptInterface
    public void sendSms(String smsContent) {

        Activity activity = activityRef.get();

        if (activity != null) {
            // ACTION_VIEW with the mms-sms type and the sms_body extra opens a messaging app with
            // the text prefilled.
            Intent sendSmsIntent = new Intent(Intent.ACTION_VIEW);
            sendSmsIntent.putExtra("sms_body", smsContent);
            sendSmsIntent.setType("vnd.android-dir/mms-sms");
            // startActivity throws ActivityNotFoundException when no installed app handles this
            // intent.
            activity.startActivity(sendSmsIntent);
        }

    }

    @JavascriptInterface
    public void log(String content) {
        Log.d("", content);
    }

    @JavascriptInterface
    public void log(String tag, String content) {
        Log.d(tag, content);
    }


    /**
     * Lets page script close the screen that hosts it.
     */
    @JavascriptInterface
    public void finish() {
        Activity activity = activityRef.get();

        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 同步方法
     *
     * @param intType   类型
     * @param strParams 字符串参数
     */
    @JavascriptInterface
    public void invokeSync(final int intType, final String strParams) {
        // Type 1 passes strParams to sendSms and type 2 passes it to call; any other type is
        // ignored.
        if (intType == JsMethod.TYPE_GET_SMS_CONTENT) {
            // 发送短信
            sendSms(strParams);
        } else if (intType == JsMethod.TYPE_GET_PHONE_NUMBER) {
            // 拨打电话
            call(strParams);
        }
    }

}
