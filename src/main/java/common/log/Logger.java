/*
 * Static wrappers around android.util.Log that write every message at info, debug or error level
 * under one fixed tag; the tests read the log back by that same tag.
 */
package common.log;

import android.util.Log;

/**
 * The app's one logger, on android.util.Log under a single tag.
 */
public class Logger {

    private static final String TAG = "TAdmin";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    /**
     * Formats with String.format only when arguments are given, so a message that already holds
     * a '%' (an encoded URL, say) is logged as it is.
     */
    public static void debug(String format, Object... args) {
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void error(Throwable throwable) {
        // String.valueOf turns a null exception message into the text "null", so Log.e always gets
        // a string; the throwable itself is passed so its stack trace is logged.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
