package app.common.log;

import android.util.Log;

/**
 * Debug log of the app.
 */
public class Logger {
    private static final String TAG = "forum";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
