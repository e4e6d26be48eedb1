package com.calldorado.stats;

import android.content.Context;

import unnamed.StatsCommDispatcher;

/** Sends the stats queued so far, at a point of the call flow. */
public class StatsTracker {

    public static void track(Context context, String from) {
        StatsCommDispatcher.dispatchStatEvent(context, from);
    }
}
