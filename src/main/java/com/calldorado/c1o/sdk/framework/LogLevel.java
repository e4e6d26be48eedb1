package com.calldorado.c1o.sdk.framework;

import android.util.Log;

/** The levels of the tests' log, as android.util.Log priorities. */
enum LogLevel {
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARNING(Log.WARN),
    ERROR(Log.ERROR);

    final int level;

    LogLevel(int level) {
        this.level = level;
    }
}
