package com.calldorado.c1o.sdk.framework;

import android.util.Log;

/** The tests' log: one entry at a LogLevel priority, with the stack trace of an exception if any. */
final class Logger {

    static void log(int level, String tag, String message, Throwable throwable) {
        Log.println(level, tag, throwable == null ? message : message + '\n' + Log.getStackTraceString(throwable));
    }
}
