package com.calldorado.stats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.StatsCommDispatcher;

/**
 * The SDK's stat entry points. Each hands its event to {@link StatsCommDispatcher}, which queues
 * it on WorkManager for the stats workers that send it to the stats server.
 */
public class StatsReceiver {
    /** The stat's name. */
    public static final String EXTRA_EVENT_STRING = "com.calldorado.stats.receiver.extra.event_string";
    /** An optional value sent with the stat (a fill type, a topic, ...). */
    public static final String EXTRA_EVENT_VALUE = "com.calldorado.stats.receiver.extra.event_value";
    /** Parameters sent with the stat; the dispatcher flattens them into the work data. */
    public static final String EXTRA_EVENT_BUNDLE = "PARAM_EXTRA_EVENT_BUNDLE";

    public static void broadcastStats(Context context, String event, String value) {
        Intent intent = new Intent().putExtra(EXTRA_EVENT_STRING, event);
        if (value != null) {
            intent.putExtra(EXTRA_EVENT_VALUE, value);
        }
        StatsCommDispatcher.insertStatEvent(context, intent);
    }

    public static void broadcastStatWithBundle(Context context, String event, Bundle bundle) {
        Intent intent = new Intent().putExtra(EXTRA_EVENT_STRING, event).putExtra(EXTRA_EVENT_BUNDLE, bundle);
        StatsCommDispatcher.insertStatWithBundleEvent(context, intent);
    }

    public static void broadCastSettingsClickEvents(Context context, String event) {
        broadcastStats(context, event, null);
    }

    public static void broadCastAfterCallClickEvent(Context context, String event) {
        broadcastStats(context, event, null);
    }

    public static void broadcastLiveNewsStats(Context context, String event, String value) {
        broadcastStats(context, event, value);
    }

    public static void broadCastFillType(Context context, String event, String fillType) {
        broadcastStats(context, event, fillType);
    }

    public static void broadCastAdsSdkAdLoadedEvent(Context context, String provider, String adUnit) {
        Bundle bundle = new Bundle();
        bundle.putString("provider", provider);
        bundle.putString("ad_unit", adUnit);
        broadcastStatWithBundle(context, AutoGenStats.AD_LOADED, bundle);
    }

    /** The aftercall screen was not started. */
    public static void broadCastDontStartActivity(Context context) {
        broadcastStats(context, AutoGenStats.NOSHOW_NOACTIVITY, null);
    }

    public static void broadcastInactiveUserPing(Context context) {
        StatsCommDispatcher.sendInactivePingEvent(context);
    }

    /** The call has ended (phone idle): a point to dispatch the stats. */
    public static void broadCastIdleEnd(Context context) {
        StatsCommDispatcher.dispatchStatEvent(context, "idle_end");
    }
}
