/*
 * Pages through a banner adapter automatically, advancing one page every four seconds. A Timer
 * thread fires ScrollTask, which posts scrollRunnable to a Handler so the page change runs on the
 * thread that created the view. Scrolling starts when the view is attached to a window, stops on
 * detach or release, pauses while the user touches the pager, and is switched off, along with
 * swiping, when the banner has at most one real page. On detach the restart listener receives the
 * adapter's current position.
 */
package com.telrerio.forum.wedgit.autoviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.forum.core.widget.banner.BannerPagerAdapter;

import java.util.Timer;
import java.util.TimerTask;

public class AutoViewPager extends ViewPager{

    /**
     * Scratch value written only by scrollRunnable.
     */
    public int currentPosition;
    public RestartListener restartListener;
    /**
     * Set only when the adapter passed to setAdapter is a BannerPagerAdapter; otherwise it keeps
     * its previous value.
     */
    public BannerPagerAdapter autoAdapter;
    public View.OnAttachStateChangeListener attachStateListener;

    public interface RestartListener {
        void onRestart(int currentItem);
    }

    public void setOnRestartListener(RestartListener listener) {
        restartListener = listener;
    }

    public AutoViewPager(Context context) {
        super(context);
        initAttachListener();
    }

    public BannerPagerAdapter getAutoAdapter() {
        return autoAdapter;
    }

    public final void initAttachListener() {
        attachStateListener = new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Each attach to a window restarts the timer, so the pager scrolls again when it
                // comes back into view.
                startAutoScroll();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stopAutoScroll();
                if (restartListener != null) {
                    // Reads the position from the banner adapter, so an adapter must be set before
                    // the view is detached whenever a listener is registered.
                    restartListener.onRestart(autoAdapter.getCurrentPosition());
                }
            }
        };
        addOnAttachStateChangeListener(attachStateListener);
    }

    public void release() {
        stopAutoScroll();
        // Once this listener is removed, later attaches no longer start the timer.
        removeOnAttachStateChangeListener(attachStateListener);
    }

    /**
     * 再次开启自动滚动
     */
    public void resumeAutoScroll() {
        startAutoScroll();
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        // Cancelling discards any pending ScrollTask runs; nulling the field lets startAutoScroll
        // build a new Timer, since a cancelled one cannot be reused.
        if (timer!=null) {
            timer.cancel();
            timer = null;
        }
    }

    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            currentPosition = getCurrentItem();
            if (getAdapter()!=null) {
                // Wraps from the last page to the first; with 5 pages, item 4 goes to 0 and item 2
                // goes to 3.
                if (currentPosition == getAdapter().getCount() - 1) {
                    currentPosition = 0;
                } else {
                    currentPosition++;
                }
                setCurrentItem(currentPosition);
            }
        }
    };

    /**
     * Null whenever auto scroll is stopped.
     */
    public Timer timer;
    /**
     * 开启自动滚动
     */
    public void startAutoScroll() {
        // Stopping first ensures only one timer ever drives the pager, however often start is
        // called.
        stopAutoScroll();

        if (autoAdapter!=null) {
            // A banner with zero or one real page is never auto-scrolled; with no banner adapter
            // the timer still runs and scrollRunnable checks for an adapter itself.
            if (autoAdapter.getRealCount()<=1. ) return  ;
        }

        if (timer == null) {
            timer = new Timer();
        }
        // The first advance comes 4000 ms after starting, so each touch release resets the full
        // delay.
        timer.schedule(new ScrollTask(),4000, 4000);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (autoAdapter!=null) {
            // Returning false keeps a single-page banner from claiming swipe gestures.
            if (autoAdapter.getRealCount()<=1) return false ;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A press or drag stops the timer, and lifting or cancelling the gesture starts it again
        // from a fresh 4000 ms delay.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
                resumeAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
                resumeAutoScroll();
                break;
        }
        // The base class still receives the event, so manual paging works as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof BannerPagerAdapter) {
            autoAdapter = (BannerPagerAdapter)adapter;
        }
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttachListener();
    }

    public class ScrollTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread, so the page change is handed to the handler rather than
            // made here.
            scrollHandler.post(scrollRunnable);
        }
    }

    /**
     * Being static, it holds no reference to the pager; it only runs the posted runnables.
     */
    public static final class PageHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Created when the view is constructed, so it is bound to that thread's Looper, where
     * scrollRunnable then runs.
     */
    public PageHandler scrollHandler = new PageHandler();
}
