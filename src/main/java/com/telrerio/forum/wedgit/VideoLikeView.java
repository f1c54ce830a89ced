/*
 * Fills a heart path that is rebuilt whenever the view's size changes, and stays transparent until
 * playLike runs a two-step ViewPropertyAnimator sequence on the view's scale and alpha.
 */
package com.telrerio.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A heart that pops up where a video was double-tapped: it grows, then fades away.
 */
public class VideoLikeView extends View {

    private static final long GROW_DURATION = 200;
    private static final long FADE_DURATION = 400;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();

    public VideoLikeView(Context context) {
        this(context, null);
    }

    public VideoLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF3B5C);
        setAlpha(0f);
    }

    /** Plays the heart once, where the view stands. */
    public void playLike() {
        // Cancelling also drops the pending end action, so a quick second tap restarts from half
        // size, fully opaque, with no old fade cutting in.
        animate().cancel();
        setScaleX(0.5f);
        setScaleY(0.5f);
        setAlpha(1f);
        // Step one grows the heart from 0.5 to 1.2 in 200ms; its end action then fades alpha to
        // zero while growing to 1.5 over 400ms.
        animate().scaleX(1.2f).scaleY(1.2f).setDuration(GROW_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                animate().alpha(0f).scaleX(1.5f).scaleY(1.5f).setDuration(FADE_DURATION).start();
            }
        }).start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Built here rather than in onDraw, so drawing is a single fill; the two curves run from
        // the bottom tip at 90% height up to the notch at 25% height and back.
        heart.reset();
        heart.moveTo(w / 2f, h * 0.9f);
        heart.cubicTo(-w * 0.2f, h * 0.45f, w * 0.25f, -h * 0.1f, w / 2f, h * 0.25f);
        heart.cubicTo(w * 0.75f, -h * 0.1f, w * 1.2f, h * 0.45f, w / 2f, h * 0.9f);
        heart.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(heart, paint);
    }
}
