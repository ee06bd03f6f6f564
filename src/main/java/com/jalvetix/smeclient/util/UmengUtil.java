/*
 * Static wrappers that pass each call straight to MobclickAgent with the same arguments. They keep
 * no state and add no checks, so screens call this class instead of the SDK directly.
 */
package com.jalvetix.smeclient.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * The app's one door to Umeng analytics: page starts and ends, activity resume and pause, and
 * named events, passed on to MobclickAgent.
 */
public class UmengUtil {

    /** false when the screens report their pages themselves with onPageStart/onPageEnd. */
    public static void openActivityDurationTask(boolean open) {
        MobclickAgent.openActivityDurationTrack(open);
    }

    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * eventId is passed on as it is; no event ids are defined or checked here.
     */
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
