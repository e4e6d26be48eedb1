package com.calldorado.c1o.sdk.framework;

/** Reports an error that ended a test: written to the log at error level with its exception. */
final class ErrorReporter {

    static void report(String tag, String message, Throwable throwable) {
        Logger.log(LogLevel.ERROR.level, tag, message, throwable);
    }
}
