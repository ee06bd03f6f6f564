// Stand-in for the Umeng analytics SDK's com.umeng.analytics.AnalyticsConfig (5.x API with
// setChannel, not served). Keeps the market channel the app reports; nothing is sent anywhere.
package com.umeng.analytics;

public class AnalyticsConfig {

    private static String channel;

    public static void setChannel(String c) {
        channel = c;
    }

    public static String getChannel() {
        return channel;
    }
}
