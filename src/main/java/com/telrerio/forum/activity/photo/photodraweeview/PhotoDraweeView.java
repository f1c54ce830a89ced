/*
 * Zoom and pan are stored in a single Matrix. onDraw applies it on top of Fresco's fit-centre
 * drawing. The scale and gesture detectors change it, and keepInBounds pulls it back after each
 * change. getScale reads its x scale. Every touch event goes to both detectors. The view asks its
 * parent not to intercept while it is zoomed or touched by more than one finger. A tap is mapped
 * back through the inverse matrix and the fitted image rectangle into fractions of the image.
 */
package com.telrerio.forum.activity.photo.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import app.photo.drawee.PhotoTapListener;

/**
 * A Fresco image view that the user can zoom: pinch to zoom (1x to 3x), drag while zoomed, double
 * tap to zoom in or back out. A single tap is reported to the PhotoTapListener, a long press to the
 * view's long-click listener.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    /**
     * Upper limit for zoomBy; the lower limit is 1, the unzoomed state.
     */
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix matrix = new Matrix();
    /**
     * Scratch buffer for getValues, reused so that reading the scale on every touch event
     * allocates nothing.
     */
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private PhotoTapListener photoTapListener;
    private int imageWidth;
    private int imageHeight;

    public PhotoDraweeView(Context context) {
        super(context);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // reportTap relies on this fit-centre placement when it works out where the image sits in
        // the view.
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes GestureDetector keep tracking the gesture, so it
                // can later report scrolls, taps and long presses.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning only happens when zoomed; at 1x the parent may intercept the drag and
                // turn the page.
                if (getScale() > 1f) {
                    // The scroll distance is the previous position minus the current one, so it is
                    // negated to move the content with the finger.
                    matrix.postTranslate(-distanceX, -distanceY);
                    keepInBounds();
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScale() > 1f) {
                    // Reset to the identity, meaning 1x with no offset, which already covers the
                    // view, so no bounds step is needed.
                    matrix.reset();
                    invalidate();
                } else {
                    // From 1x this zooms to 2x around the tap; the tapped point stays fixed on
                    // screen.
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    reportTap(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Routes the gesture to the view's OnLongClickListener.
                performLongClick();
            }
        });
    }

    /**
     * The size of the shown image, once it is known; it places taps on the image and resets the
     * zoom.
     */
    public void updateSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        // Each new image starts unzoomed.
        matrix.reset();
        invalidate();
    }

    public void setOnPhotoTapListener(PhotoTapListener listener) {
        photoTapListener = listener;
    }

    private float getScale() {
        matrix.getValues(values);
        // The x scale alone is enough because every postScale here uses the same factor for x and
        // y.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Clamped to 1–3: at 2.5 with a factor of 1.5 the target 3.75 becomes 3, so the matrix
        // scales by 1.2; at 1x with a factor of 0.8 the target is 1 and nothing changes.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        matrix.postScale(target / scale, target / scale, focusX, focusY);
        keepInBounds();
        invalidate();
    }

    /** Moves the zoomed content so that it always covers the whole view. */
    private void keepInBounds() {
        // The view's own rectangle is mapped; at a scale of 1 or more it is at least as large as
        // the view, so only one edge per axis can leave a gap. For example, at 2x on a view 1000
        // wide, a left edge at 100 gives dx = -100.
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    private void reportTap(float x, float y) {
        // The scale is never below 1, so the matrix can be inverted; this turns the screen tap
        // into unzoomed view coordinates.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // The image is fitted and centred in the view; without a known size it fills the view.
        float width = getWidth();
        float height = getHeight();
        RectF image = new RectF(0, 0, width, height);
        if (imageWidth > 0 && imageHeight > 0 && width > 0 && height > 0) {
            // Example: a view of 1080×1920 and an image of 1000×500 give fit = min(1.08, 3.84) =
            // 1.08. The image is shown at 1080×540 with its top at 690, so a tap at y = 960 gives
            // fractionY 0.5. A tap in the empty band above the image gives a negative fraction.
            float fit = Math.min(width / imageWidth, height / imageHeight);
            float shownWidth = imageWidth * fit;
            float shownHeight = imageHeight * fit;
            image.set((width - shownWidth) / 2, (height - shownHeight) / 2, (width + shownWidth) / 2, (height + shownHeight) / 2);
        }
        float fractionX = image.width() > 0 ? (point[0] - image.left) / image.width() : 0;
        float fractionY = image.height() > 0 ? (point[1] - image.top) / image.height() : 0;
        photoTapListener.onPhotoTap(this, fractionX, fractionY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed in, a drag moves the photo instead of turning the page.
        if (getParent() != null) {
            // A pinch that starts at 1x is also kept from the pager, because it uses more than one
            // pointer.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        // Always true, so the view receives the rest of every gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore confine the zoom matrix to this draw.
        int saved = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
