/*
 * Reads the channel once from the app's manifest meta-data and keeps it in a static field, falling
 * back to the caller's default when nothing usable is found.
 */
package com.jalvetix.smeclient.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * The market channel the app was built for: the UMENG_CHANNEL meta-data of the manifest, the same
 * value SmeApplication sends as clientAppMarketName.
 */
public class ChannelUtil {

    private static String sChannel;

    /** Returns defaultChannel when the manifest names no channel. */
    public static String getChannel(Context context, String defaultChannel) {
        // Only a non-null result is cached; when the lookup yields null, the next call looks
        // again.
        if (sChannel == null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo.metaData != null) {
                    sChannel = appInfo.metaData.getString("UMENG_CHANNEL");
                }
            } catch (PackageManager.NameNotFoundException e) {
                sChannel = null;
            }
        }
        // TextUtils.isEmpty treats null and empty alike, so both give defaultChannel.
        return TextUtils.isEmpty(sChannel) ? defaultChannel : sChannel;
    }
}
