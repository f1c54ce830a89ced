package app.forum.core.home.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Blurs a locked photo for Fresco: the picture is shrunk to a sixteenth of its size and drawn back
 * over itself with filtering, so only its colours show.
 */
public class ImagePostprocessor extends BasePostprocessor {

    /**
     * Shrink factor per side: a 1600x900 photo becomes 100x56 before it is stretched back.
     */
    private static final int SCALE = 16;

    private final Context context;

    public ImagePostprocessor(Context context) {
        this.context = context;
    }

    @Override
    public void process(Bitmap bitmap) {
        // Clamped to 1 because createScaledBitmap rejects a zero size. Without it, a photo
        // narrower or shorter than 16 px would fail.
        int width = Math.max(1, bitmap.getWidth() / SCALE);
        int height = Math.max(1, bitmap.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // Draws onto the bitmap Fresco handed in, so the blur replaces the picture in place.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(small, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        // The small copy is only needed for the draw above.
        small.recycle();
    }

    /**
     * The key depends only on SCALE, so every instance shares cached results. Changing SCALE
     * changes the key.
     */
    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("blur_" + SCALE);
    }
}
