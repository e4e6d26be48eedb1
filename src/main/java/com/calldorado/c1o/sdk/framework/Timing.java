package com.calldorado.c1o.sdk.framework;

import android.os.SystemClock;

/** The tests' timer. */
final class Timing {

    /** Now on the realtime clock (else the wall clock), counted from baseMs and moved by offsetMs. */
    static long elapsedMs(boolean realtime, long baseMs, long offsetMs) {
        return (realtime ? SystemClock.elapsedRealtime() : System.currentTimeMillis()) - baseMs + offsetMs;
    }
}
