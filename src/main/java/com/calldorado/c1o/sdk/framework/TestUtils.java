package com.calldorado.c1o.sdk.framework;

import android.os.SystemClock;

import java.util.List;

/** Helpers of the tests' results. */
final class TestUtils {

    /** The version name of the ExoPlayer library found at runtime, or null. */
    static String readExoVersionName() {
        try {
            return (String) Class.forName("com.google.android.exoplayer2.ExoPlayerLibraryInfo").getField("VERSION").get(null);
        } catch (Exception ex) {
            return null;
        }
    }

    /** A wall-clock time as a time on the realtime clock that the player's events carry. */
    static long toRelativeMs(long wallMs) {
        return wallMs - System.currentTimeMillis() + SystemClock.elapsedRealtime();
    }

    /** The items' strings, comma-separated in brackets: [[a],[b]]. */
    static String joinItems(List<?> items) {
        StringBuilder out = new StringBuilder("[");
        for (Object item : items) {
            out.append(out.length() > 1 ? "," : "").append(item);
        }
        return out.append(']').toString();
    }
}
