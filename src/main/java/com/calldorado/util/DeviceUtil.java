package com.calldorado.util;

import android.content.Context;

public class DeviceUtil {

    public static CharSequence getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
    }
}
