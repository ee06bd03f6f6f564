/*
 * Multiplies by the display density and rounds. At a density of 2.0, 10.3dp gives 20.6 and so 21
 * pixels.
 */
package com.jalvetix.util;

import android.content.Context;

/**
 * Converts density-independent and scaled sizes to pixels for the device's display.
 */
public class DisplayUtils {

    public static int dp2pix(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int sp2pix(Context context, float sp) {
        // scaledDensity also includes the user's font scale, so sp sizes grow with it.
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }
}
