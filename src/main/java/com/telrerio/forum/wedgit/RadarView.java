/*
 * Stacks two full-size children. The drawn RadarLoadingView is underneath, and the users layout,
 * added later, is drawn on top of it. startLoading hides the users layout and stopLoading shows it
 * again, so dots given to setUserData appear once stopLoading has run. The sweep angle comes from
 * a ValueAnimator and drives onDraw. start and stop both notify the listener registered through
 * setOnLoadingStateChangedListener.
 */
package com.telrerio.forum.wedgit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.telrerio.forum.entity.chat.RadarEntity;
import com.telrerio.forum.radar.RandomLinearlayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The radar screen: rings with a turning sweep while it searches (RadarLoadingView), and the users
 * found scattered over it as dots (RandomLinearlayout).
 */
public class RadarView extends FrameLayout {

    private static final int USER_COLOR = 0xFFFF8A00;

    private final RadarLoadingView loadingView;
    private final RandomLinearlayout usersLayout;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new RadarLoadingView(context);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        usersLayout = new RandomLinearlayout(context);
        addView(usersLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The screen showing the radar hears the taps on the users (RadarActivity implements it).
        if (context instanceof RandomLinearlayout.OnRippleClickListener) {
            usersLayout.setOnRippleClickListener((RandomLinearlayout.OnRippleClickListener) context);
        }
    }

    public void setOnLoadingStateChangedListener(RadarLoadingView.OnLoadingStateChangedListener listener) {
        loadingView.setOnLoadingStateChangedListener(listener);
    }

    /** Starts the sweep and hides the users of the last search. */
    public void startLoading() {
        // INVISIBLE rather than GONE, so the users layout keeps its size and place while hidden.
        usersLayout.setVisibility(INVISIBLE);
        loadingView.start();
    }

    /** Stops the sweep and shows the users found. */
    public void stopLoading() {
        loadingView.stop();
        usersLayout.setVisibility(VISIBLE);
    }

    /** One dot per user found, each at a random spot. */
    public void setUserData(List<RadarEntity> users) {
        // 36dp, for example 72 px at density 2.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        List<View> dots = new ArrayList<>();
        for (RadarEntity user : users) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(USER_COLOR);
            dot.setBackground(shape);
            // The dot has no content and draws only its oval background, so these minimums are
            // what give it a size.
            dot.setMinimumWidth(size);
            dot.setMinimumHeight(size);
            // The user's uid is stored in the content description. In this class, that is the only
            // link from a dot back to its user.
            dot.setContentDescription(String.valueOf(user.getUid()));
            dots.add(dot);
        }
        // The whole list of dots is handed over in one call.
        usersLayout.setItemViews(dots);
    }

    /**
     * Rings around the centre and a sweep line that turns while loading. start() and stop() are
     * told to the OnLoadingStateChangedListener.
     */
    public static class RadarLoadingView extends View {

        public interface OnLoadingStateChangedListener {
            void onLoadingStart();

            void onLoadingStop();
        }

        private static final int RINGS = 3;
        /**
         * One full turn every 2000 ms, which is 180 degrees per second.
         */
        private static final long TURN_DURATION = 2000;

        private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private OnLoadingStateChangedListener listener;
        private ValueAnimator sweep;
        private float angle;

        public RadarLoadingView(Context context) {
            this(context, null);
        }

        public RadarLoadingView(Context context, AttributeSet attrs) {
            super(context, attrs);
            float stroke = getResources().getDisplayMetrics().density;
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(stroke);
            // The same RGB as the sweep, with alpha 0x66, so the rings look fainter than the sweep
            // line.
            ringPaint.setColor(0x6600A0E9);
            sweepPaint.setStrokeWidth(2 * stroke);
            sweepPaint.setColor(0xFF00A0E9);
        }

        public void setOnLoadingStateChangedListener(OnLoadingStateChangedListener listener) {
            this.listener = listener;
        }

        public void start() {
            // A new animator is created only when none is running, so repeated start calls do not
            // stack sweeps. The listener is still told on every call.
            if (sweep == null) {
                sweep = ValueAnimator.ofFloat(0, 360);
                sweep.setDuration(TURN_DURATION);
                sweep.setRepeatCount(ValueAnimator.INFINITE);
                sweep.setInterpolator(new LinearInterpolator());
                sweep.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The angle runs linearly from 0 to 360. After 500 ms of a turn it is 90.
                        angle = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                sweep.start();
            }
            if (listener != null) {
                listener.onLoadingStart();
            }
        }

        public void stop() {
            if (sweep != null) {
                sweep.cancel();
                // Setting sweep to null is what makes onDraw skip the line, and invalidate removes
                // the last line drawn.
                sweep = null;
                invalidate();
            }
            // The listener is told even when no sweep was running.
            if (listener != null) {
                listener.onLoadingStop();
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            // Cancelled on detach so the endless animator stops redrawing a view that is off
            // screen. Setting it to null lets a later start create a new sweep. The listener is
            // not told here.
            if (sweep != null) {
                sweep.cancel();
                sweep = null;
            }
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // The radius is half the smaller side. A 400x600 view gives radius 200 and rings at
            // about 66.7, 133.3 and 200.
            float radius = Math.min(cx, cy);
            for (int i = 1; i <= RINGS; i++) {
                canvas.drawCircle(cx, cy, radius * i / RINGS, ringPaint);
            }
            if (sweep != null) {
                double radians = Math.toRadians(angle);
                // Screen y grows downward, so the angle turns clockwise from three o'clock: at 90
                // degrees the line points straight down.
                canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(radians)), cy + (float) (radius * Math.sin(radians)), sweepPaint);
            }
        }
    }
}
