package com.telrerio.forum.wedgit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A banner pager that cycles: while attached it moves to the next page every few seconds and
 * wraps from the last page to the first. A touch pauses it until the finger is lifted.
 */
public class CycleViewPager extends ViewPager {

    private static final long INTERVAL = 4000;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                // Wraps around: with 5 pages, page 4 moves to page 0.
                setCurrentItem((getCurrentItem() + 1) % count);
            }
            // Reschedules even with fewer than two pages, so cycling starts once pages arrive.
            schedule();
        }
    };

    public CycleViewPager(Context context) {
        super(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void schedule() {
        // Removing first keeps at most one step pending.
        removeCallbacks(nextPage);
        postDelayed(nextPage, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // No step runs after the view has left the window.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A lift or cancel restarts a full interval rather than resuming the old one.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(nextPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }
}
