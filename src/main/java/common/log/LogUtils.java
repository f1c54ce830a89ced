package common.log;

import app.common.log.Logger;

/**
 * Debug log under a tag; the same log as {@link Logger}.
 */
public class LogUtils {
    /**
     * Passes straight to Logger.log with the same tag and message.
     */
    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}
