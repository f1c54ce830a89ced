package app.forum.core.util;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Tinting of icons.
 */
public class DrawableUtil {
    /** A copy of the drawable in the color (the original stays as it is). */
    public static Drawable tint(Drawable drawable, int color) {
        // mutate before wrapping, so the tint does not reach other drawables loaded from the same
        // resource.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate()).mutate();
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
