package app.util;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Shows images in Fresco's SimpleDraweeView: from a URL (optionally decoded at a given size, which
 * saves memory for thumbnails), a Uri, or a drawable resource. GIFs play.
 */
public class ImageLoader {

    /** The URL as a string the views take: "" for null. */
    public static String formatUrl(String url) {
        // Turning null into "" means Uri.parse, which throws on null, never sees it.
        return url == null ? "" : url.trim();
    }

    public static void load(SimpleDraweeView view, Uri uri) {
        // Passing the old controller lets Fresco reuse it instead of building a new one, which
        // matters in recycled list rows.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build());
    }

    public static void load(SimpleDraweeView view, String url) {
        load(view, Uri.parse(formatUrl(url)));
    }

    public static void load(Context context, SimpleDraweeView view, String url) {
        load(view, url);
    }

    public static void load(Context context, SimpleDraweeView view, int resId) {
        load(view, new Uri.Builder().scheme("res").authority(context.getPackageName()).path(String.valueOf(resId)).build());
    }

    /** Decodes the image at about width x height px. */
    public static void load(SimpleDraweeView view, String url, int width, int height) {
        // The image is downsampled while decoding to about this size, so a large source does not
        // take full-size memory.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(formatUrl(url)))
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build());
    }
}
