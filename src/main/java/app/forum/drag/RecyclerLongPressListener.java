/*
 * Turns touch events on a RecyclerView into per-item tap and long-press calls. A
 * GestureDetectorCompat watches the events, and its listener finds the child view under the touch
 * point and hands that child's ViewHolder to onItemClicked or onItemLongClicked. Touches that land
 * between children produce no call.
 */
package app.forum.drag;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerLongPressListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;


    public void onItemClicked(RecyclerView.ViewHolder vh) {
        throw null;
    }


    public void onItemLongClicked(RecyclerView.ViewHolder vh) {
        throw null;
    }


    public RecyclerLongPressListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning false lets the RecyclerView keep handling scrolling and child clicks; the
        // detector only observes the events.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The event's x and y are in the RecyclerView's own coordinates, which is what
            // findChildViewUnder expects.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                onItemClicked(holder);
            }
            // The tap counts as handled by the detector even when no child was hit.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                onItemLongClicked(holder);
            }
        }
    }
}
