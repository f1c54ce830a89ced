package app.photo.drawee;

import android.view.View;

/**
 * Told of a single tap on a zoomable photo.
 */
public interface PhotoTapListener {

    /**
     * @param view the photo view
     * @param x    where the tap fell across the photo, 0 at its left edge and 1 at its right edge
     * @param y    where the tap fell down the photo, 0 at its top edge and 1 at its bottom edge
     */
    void onPhotoTap(View view, float x, float y);
}
