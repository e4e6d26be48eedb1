package com.calldorado.util;

import android.content.Context;

/** Helpers for the SDK's screen customization. */
public class CustomizationUtil {

    /** The number of pixels that dp density-independent pixels take on this screen. */
    public static int convertDpToPixel(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
