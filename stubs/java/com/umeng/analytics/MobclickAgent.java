// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (not served). The app
// reports page views and events through smeclient/util/UmengUtil; this stand-in records nothing
// remote: it only keeps the page currently shown and a count per event name, in memory.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static boolean activityDurationTrack = true;
    private static String currentPage;
    private static final Map<String, Integer> events = new HashMap<String, Integer>();

    public static void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
    }

    public static void onPageStart(String page) {
        currentPage = page;
    }

    public static void onPageEnd(String page) {
        if (page != null && page.equals(currentPage)) {
            currentPage = null;
        }
    }

    /**
     * Empty here; the real agent starts and ends its session timing in onResume and onPause.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static synchronized void onEvent(Context context, String eventId) {
        Integer n = events.get(eventId);
        events.put(eventId, n == null ? 1 : n + 1);
    }
}
