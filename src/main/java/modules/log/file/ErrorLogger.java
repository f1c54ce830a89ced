package modules.log.file;

import app.common.log.Logger;

/**
 * Error log under a tag; the same log as {@link Logger}.
 */
public class ErrorLogger {
    public static void error(String tag, String msg) {
        // Only forwards; tag and msg reach Logger unchanged.
        Logger.error(tag, msg);
    }
}
