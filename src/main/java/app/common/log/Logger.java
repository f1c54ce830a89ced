package app.common.log;

import android.util.Log;

/**
 * Debug log of the app. Callers use several spellings for the same thing: a message with the
 * default tag, or a tag and a message, at debug, info or error level.
 */
public class Logger {
    /**
     * Default tag for the calls that pass no tag.
     */
    private static final String TAG = "forum";

    public static void log(String msg) {
        // String.valueOf turns a null message into "null", so every overload accepts null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Alias of log(msg), at debug level with the default tag.
     */
    public static void logMessage(String msg) {
        log(msg);
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    /**
     * Alias of log(msg), at debug level with the default tag.
     */
    public static void print(String msg) {
        log(msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Alias of error, at error level.
     */
    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
