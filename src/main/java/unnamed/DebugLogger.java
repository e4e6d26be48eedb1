/*
 * Routes SDK messages to android.util.Log at debug, verbose, info, warning or error priority; d, i
 * and e forward to their long forms, and log and debug both write at debug priority.
 */
package unnamed;

import android.util.Log;

/** The SDK's log; the short and long names of each level write the same entry. */
public class DebugLogger {

    public static void log(String tag, String message) {
        // String.valueOf turns a null message into the text "null", so Log always gets a message
        // even when the caller passes null.
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }
}
