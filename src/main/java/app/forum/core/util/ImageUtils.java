/*
 * Each overload passes its arguments unchanged to the matching ImageLoader.load, so sizing,
 * caching and placeholders are whatever that loader does.
 */
package app.forum.core.util;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

import app.util.ImageLoader;

/**
 * Shows images in a SimpleDraweeView; the same loading as {@link ImageLoader}.
 */
public class ImageUtils {
    /**
     * width and height go straight through with no check for zero or negative values.
     */
    public static void load(SimpleDraweeView view, String url, int width, int height) {
        ImageLoader.load(view, url, width, height);
    }

    public static void load(Context context, SimpleDraweeView view, String url) {
        ImageLoader.load(context, view, url);
    }

    public static void load(SimpleDraweeView view, Uri uri) {
        ImageLoader.load(view, uri);
    }
}
