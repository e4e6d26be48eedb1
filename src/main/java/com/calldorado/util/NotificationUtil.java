package com.calldorado.util;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.calldorado.android.R;
import com.calldorado.receivers.WicForegroundService;

import unnamed.PermissionUtil;

/** The SDK's notifications outside the call service. */
public class NotificationUtil {

    /**
     * At call end without the overlay permission: a notification that leads to the permission's
     * setting, so that caller info can show after the next calls.
     */
    public static void sendOverlayNotification(Context context) {
        if (!PermissionUtil.isPermissionGranted(context, Manifest.permission.POST_NOTIFICATIONS)) {
            return;
        }
        WicForegroundService.createNotificationChannel(context);
        Intent settings = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationManagerCompat.from(context).notify(11553354, new NotificationCompat.Builder(context,
                "new_calldorado_foreground_service")
                .setSmallIcon(R.drawable.cdo_ic_overlay_notification)
                .setContentTitle(context.getString(R.string.cdo_overlay_notification_title))
                .setContentText(context.getString(R.string.cdo_overlay_notification_text))
                .setContentIntent(PendingIntent.getActivity(context, 0, settings, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build());
    }
}
