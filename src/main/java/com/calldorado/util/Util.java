package com.calldorado.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Small SDK helpers. */
public class Util {

    /** The app id the host declares in its manifest (meta-data com.calldorado.AppId), or "". */
    public static String getAppId(Context context) {
        return getMetaData(context, "com.calldorado.AppId");
    }

    /** The account id the host declares in its manifest (meta-data com.calldorado.AccountId), or "". */
    public static String getAccountId(Context context) {
        return getMetaData(context, "com.calldorado.AccountId");
    }

    /** A string meta-data value of the host's application element, or "" when it has none. */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String value = metaData == null ? null : metaData.getString(key);
            return value == null ? "" : value;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The current local time, e.g. "2024-05-31 14:02:07", for the debug logs. */
    public static String getCurrentTimeFormatted() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
