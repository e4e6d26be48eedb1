package com.calldorado.util;

import android.graphics.Color;

public class ViewUtil {

    /** The colour with its alpha scaled by the factor. */
    public static int adjustAlpha(int color, float factor) {
        return Color.argb(Math.round(Color.alpha(color) * factor), Color.red(color), Color.green(color), Color.blue(color));
    }
}
