package com.calldorado.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * The SDK has no Firebase of its own: its analytics events go as a broadcast to the host app,
 * which hands them on to its Firebase (or Crashlytics) where it has one.
 */
public class IntentUtil {
    public static final String ACTION_EXTERNAL_BROADCAST = "com.calldorado.android.intent.EXTERNAL_BROADCAST";

    public enum EXTERNAL_BROADCAST_TYPE {
        firebase,
        crashlytics
    }

    /** Opens the web page in the browser. */
    public static void webPageIntent(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void sendFirebaseEventIfPossible(Context context, String event, EXTERNAL_BROADCAST_TYPE type,
            String message) {
        sendFirebaseEventIfPossibleExtended(context, event, type, message, null);
    }

    /** Sends the event, its type, a message (may be null) and its parameters to the host app. */
    public static void sendFirebaseEventIfPossibleExtended(Context context, String event,
            EXTERNAL_BROADCAST_TYPE type, String message, Bundle parameters) {
        Intent intent = new Intent(ACTION_EXTERNAL_BROADCAST).setPackage(context.getPackageName())
                .putExtra("type", type.name())
                .putExtra("event", event)
                .putExtra("message", message);
        if (parameters != null) {
            intent.putExtra("parameters", parameters);
        }
        context.sendBroadcast(intent);
    }
}
