package app.lib.media;

/**
 * GIF image URLs.
 */
public class GifUtils {
    /** Whether the URL names a GIF (by its extension, before any query). */
    public static boolean isGif(String url) {
        if (url == null) {
            return false;
        }
        int query = url.indexOf('?');
        // The query is cut off before the extension is tested. So "a.gif?w=100" counts as a GIF,
        // and "a.png?f=.gif" does not.
        String path = query >= 0 ? url.substring(0, query) : url;
        // The test ignores case: ".GIF" matches too.
        return path.toLowerCase().endsWith(".gif");
    }

    /**
     * The URL to load: for a GIF, without the image-processing query (which turns it into a still
     * picture), so the animation plays; other URLs as they are.
     */
    public static String formatUrl(String url) {
        if (isGif(url) && url.indexOf('?') >= 0) {
            return url.substring(0, url.indexOf('?'));
        }
        // A null URL comes back as "", so callers never get null.
        return url == null ? "" : url;
    }
}
