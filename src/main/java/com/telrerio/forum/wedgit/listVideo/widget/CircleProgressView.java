/*
 * View that draws a faint full ring as the track and a white arc over it, whose sweep is progress
 * times 360 degrees; setProgress stores the clamped value and asks for a redraw.
 */
package com.telrerio.forum.wedgit.listVideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as a download goes on.
 */
public class CircleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A stroke of 3 dp, used by both paints: at density 2 it is 6 pixels.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x66FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.WHITE);
    }

    /** @param progress from 0 (nothing) to 1 (done); other values are clamped */
    public void setProgress(float progress) {
        // NaN is caught first because Math.min and Math.max would pass it through unchanged; 1.4
        // becomes 1 and -0.2 becomes 0.
        this.progress = Float.isNaN(progress) ? 0 : Math.max(0, Math.min(1, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // The circle uses the shorter side, inset by half the stroke so the line is not cut off. A
        // 100×60 view with a 6 px stroke gives 3..57, which the next step shifts 20 px right to
        // centre it.
        oval.set(inset, inset, size - inset, size - inset);
        oval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Starts at -90 degrees, the top; a progress of 0.25 sweeps 90 degrees, to the right-hand
        // side.
        canvas.drawArc(oval, -90, 360 * progress, false, progressPaint);
    }
}
