/*
 * Reads the app's label from the package manager and the screen width in pixels from the display
 * metrics.
 */
package com.calldorado.util;

import android.content.Context;

public class DeviceUtil {

    public static CharSequence getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
    }

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
