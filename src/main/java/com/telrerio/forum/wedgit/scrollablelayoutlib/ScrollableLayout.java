package com.telrerio.forum.wedgit.scrollablelayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import f.f.a.u.scroll.ScrollChecker;

/**
 * A vertical layout of a header (first child) above a scrolling content (last child, e.g. a pager
 * of lists). Dragging up first scrolls the header away, then the content scrolls; dragging down
 * scrolls the content back to its top first, then brings the header back. The content whose top is
 * checked is the helper's current container. Each scroll is told to the OnScrollListener with the
 * header's scrolled height and its full height.
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    /** The ScrollChecker that knows which list of the content is current. */
    public static class ScrollableHelper extends ScrollChecker {
        public void setCurrentScrollableContainer(ScrollChecker.ViewProvider container) {
            setViewProvider(container);
        }
    }

    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    private OnScrollListener onScrollListener;
    private int maxY;
    private float lastY;
    private float downX;
    private float downY;
    private boolean dragging;
    /** The last move went to the header, so the content holds a cancelled gesture. */
    private boolean headerMoved;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() < 2) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View header = getChildAt(0);
        // An unspecified height lets the header take its full height, which becomes maxY.
        measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        maxY = header.getMeasuredHeight();
        // The content is as tall as the layout, so it fills it once the header is scrolled away.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The children are measured in height + maxY, but the layout reports only height. With a
        // layout of 1600 and a header of 400, the children get 2000.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamping keeps the header between fully shown (0) and fully hidden (maxY). The listener
        // always hears the clamped value, even when it is unchanged.
        int clamped = Math.max(0, Math.min(maxY, y));
        super.scrollTo(x, clamped);
        if (onScrollListener != null) {
            onScrollListener.onScroll(clamped, maxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = ev.getY();
                dragging = false;
                headerMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive means the finger moved up. lastY follows every move, even before
                // dragging starts.
                float deltaY = lastY - ev.getY();
                lastY = ev.getY();
                if (!dragging) {
                    float dy = Math.abs(ev.getY() - downY);
                    // A drag starts only past the touch slop and when more vertical than
                    // horizontal, so sideways swipes reach the content. It then lasts until the
                    // next down.
                    dragging = dy > touchSlop && dy > Math.abs(ev.getX() - downX);
                }
                if (dragging && takesScroll(deltaY)) {
                    // The cast drops the fraction of each move.
                    scrollTo(0, (int) (getScrollY() + deltaY));
                    // The content must not scroll with the same drag.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    headerMoved = true;
                    // Returning here keeps this move from the children.
                    return true;
                }
                if (headerMoved) {
                    // The content takes the rest of the drag as a new gesture.
                    headerMoved = false;
                    MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    super.dispatchTouchEvent(down);
                    down.recycle();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Whether a drag of deltaY (positive: up) moves the header rather than the content. */
    private boolean takesScroll(float deltaY) {
        if (deltaY > 0) {
            // Going up, the header takes the drag until it is hidden.
            return getScrollY() < maxY;
        }
        // Going down, the header takes the drag only once the helper's current list is at its top
        // and the header is not fully shown.
        return deltaY < 0 && getScrollY() > 0 && helper.isAtTop();
    }
}
