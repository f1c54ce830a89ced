package app.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.telrerio.forum.R;

/**
 * The soft colours that images show while they load: as drawables, and as colour resources for
 * backgrounds. Both have 8 entries in the same order.
 */
public class PlaceholderColors {
    /**
     * Keep both arrays the same length and order. An index such as position % 8 then stays in
     * range for both and means the same colour.
     */
    public static final int[] backgroundResIds = {
            R.color.placeholder_1, R.color.placeholder_2, R.color.placeholder_3, R.color.placeholder_4,
            R.color.placeholder_5, R.color.placeholder_6, R.color.placeholder_7, R.color.placeholder_8
    };

    /**
     * Each drawable is one shared instance, so changing its alpha affects every view using it.
     */
    public static final Drawable[] drawables = {
            new ColorDrawable(0xFFF2E8DE), new ColorDrawable(0xFFE3EEF5), new ColorDrawable(0xFFEAF2E4),
            new ColorDrawable(0xFFF5E6EA), new ColorDrawable(0xFFEDE7F4), new ColorDrawable(0xFFF4F0DC),
            new ColorDrawable(0xFFE2F1F0), new ColorDrawable(0xFFEFEFEF)
    };
}
