package app.forum.core.util;

import app.common.log.Logger;

/**
 * Debug log under a tag; the same log as {@link Logger}.
 */
public class LogUtil {
    /**
     * Passes tag and message on to Logger.debug as they are.
     */
    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}
