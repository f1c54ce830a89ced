package modules.app.core.util;

import java.io.File;

/**
 * Local files named by path.
 */
public class UrlUtil {
    public static boolean fileExists(String path) {
        // A null path gives false instead of the NullPointerException new File(null) would throw.
        return path != null && new File(path).exists();
    }
}
