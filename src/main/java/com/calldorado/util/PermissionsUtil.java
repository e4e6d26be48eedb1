package com.calldorado.util;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.calldorado.CalldoradoApplication;

import unnamed.PermissionUtil;

/** The SDK's permission and consent checks. */
public class PermissionsUtil {

    /** Whether the user accepted the SDK's terms, or none are asked for. */
    public static boolean isCalldoradoAccepted(Context context) {
        return CalldoradoApplication.getInstance(context).getConfigs().getClientConfig().isEulaRequired();
    }

    /** The call service may run in the foreground: the app declares the permissions it needs. */
    public static boolean canStartForegroundService(Context context) {
        return PermissionUtil.hasRequestedPermission(context, Manifest.permission.FOREGROUND_SERVICE)
                && (Build.VERSION.SDK_INT < 34
                || PermissionUtil.hasRequestedPermission(context, Manifest.permission.FOREGROUND_SERVICE_PHONE_CALL));
    }
}
