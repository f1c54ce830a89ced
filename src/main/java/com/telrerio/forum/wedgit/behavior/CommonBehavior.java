package com.telrerio.forum.wedgit.behavior;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * Hides a view of a CoordinatorLayout while the content scrolls on, and shows it again when the
 * content scrolls back: once the scroll in one direction passes the threshold, the view slides out
 * over the edge given by the gravity (bottom or top), or back in.
 */
public class CommonBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * The view to slide. It is set by from or by the first nested pre-scroll, so show does nothing
     * before one of them.
     */
    private View child;
    private int gravity = Gravity.BOTTOM;
    private int scrollThreshold;
    private int duration = 300;
    private Interpolator interpolator;
    /**
     * The scroll in one direction since the last turn, show or hide. Positive means the content
     * scrolls on (dy > 0).
     */
    private int scrolled;
    private boolean hidden;

    public CommonBehavior() {
    }

    public CommonBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The CommonBehavior of a child of a CoordinatorLayout; one is set on it if it has none. */
    public static CommonBehavior from(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.LayoutParams coordinatorParams = (CoordinatorLayout.LayoutParams) params;
        if (!(coordinatorParams.getBehavior() instanceof CommonBehavior)) {
            // A missing behavior, or one of another class, is replaced by a new CommonBehavior.
            coordinatorParams.setBehavior(new CommonBehavior());
        }
        CommonBehavior behavior = (CommonBehavior) coordinatorParams.getBehavior();
        behavior.child = view;
        return behavior;
    }

    public CommonBehavior setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public CommonBehavior setScrollThreshold(int scrollThreshold) {
        this.scrollThreshold = scrollThreshold;
        return this;
    }

    public CommonBehavior setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public CommonBehavior setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /** Slides the view back in. */
    public void show() {
        hidden = false;
        scrolled = 0;
        if (child != null) {
            animate(child, 0);
        }
    }

    private void hide(View view) {
        hidden = true;
        scrolled = 0;
        // The view slides by its full height: up past the top edge for TOP, and down past the
        // bottom edge for any other gravity.
        animate(view, gravity == Gravity.TOP ? -view.getHeight() : view.getHeight());
    }

    private void animate(View view, float translationY) {
        // A running slide is cancelled, so a quick reversal starts from where the view stands.
        view.animate().cancel();
        view.animate().translationY(translationY).setDuration(duration).setInterpolator(interpolator).start();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Only vertical nested scrolls are followed. Accepting them is what brings the pre-scroll
        // calls.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        this.child = child;
        // A change of direction starts the count again.
        if ((dy > 0 && scrolled < 0) || (dy < 0 && scrolled > 0)) {
            scrolled = 0;
        }
        // Nothing is consumed, so the content still scrolls the whole amount. Example: with
        // threshold 20, scrolling on by 15 then 10 hides the view at 25, and it shows again only
        // once scrolling back passes -20.
        scrolled += dy;
        if (!hidden && scrolled > scrollThreshold) {
            hide(child);
        } else if (hidden && scrolled < -scrollThreshold) {
            show();
        }
    }
}
