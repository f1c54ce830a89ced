package com.telrerio.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides left to show its delete button. Its one child is a horizontal layout: the
 * row's content first (stretched to the row's width), then the button. Let go past half the
 * button's width and the row opens, else it closes. The listener hears when a slide starts and
 * when the row has opened.
 */
public class SlidingDeleteView extends HorizontalScrollView {

    /**
     * onSlideStart fires on every down and move event, not once per slide; onMenuOpened fires once
     * each time the row opens.
     */
    public interface SlidingButtonListener {
        void onSlideStart(SlidingDeleteView view);

        void onMenuOpened(View view);
    }

    private SlidingButtonListener slidingButtonListener;
    /**
     * Set when a settle opens the row and cleared by closeMenu, so onMenuOpened is not heard again
     * while the row stays open.
     */
    private boolean open;

    public SlidingDeleteView(Context context) {
        this(context, null);
    }

    public SlidingDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setSlidingButtonListener(SlidingButtonListener listener) {
        slidingButtonListener = listener;
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
        open = false;
    }

    private int menuWidth() {
        if (getChildCount() == 0) {
            return 0;
        }
        ViewGroup row = (ViewGroup) getChildAt(0);
        // The button is the row's last child. With fewer than two children there is nothing to
        // slide open, so the width is 0.
        return row.getChildCount() > 1 ? row.getChildAt(row.getChildCount() - 1).getWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > 0) {
            ViewGroup row = (ViewGroup) getChildAt(0);
            if (row.getChildCount() > 0) {
                // The content takes the row's own width, so the button starts just past the right
                // edge and shows only after a slide.
                row.getChildAt(0).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (slidingButtonListener != null) {
                    slidingButtonListener.onSlideStart(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On lift or cancel the row snaps open or shut. Returning true keeps the super
                // class from flinging the scroll on.
                settle();
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void settle() {
        // Example: a 160 px button opens once the row has slid 80 px or more. The width check
        // keeps a row without a button shut, since 0 >= 0 would pass.
        if (getScrollX() >= menuWidth() / 2 && menuWidth() > 0) {
            smoothScrollTo(menuWidth(), 0);
            if (!open) {
                open = true;
                if (slidingButtonListener != null) {
                    slidingButtonListener.onMenuOpened(this);
                }
            }
        } else {
            closeMenu();
        }
    }
}
