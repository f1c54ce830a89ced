/*
 * Places each item view at a random fraction of the free space. The fractions are chosen once in
 * setItemViews and kept in spots, so later layout passes leave the items where they are. onLayout
 * turns each pair of fractions into a position inside the padding, using the sizes FrameLayout
 * measured. Each view's click listener passes its list index to the OnRippleClickListener.
 */
package com.telrerio.forum.radar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Random;

/**
 * Scatters its item views over its area at random spots (as found by a radar) and reports a tap on
 * one with its position in the list.
 */
public class RandomLinearlayout extends FrameLayout {

    public interface OnRippleClickListener {
        void onRippleViewClicked(View view, int position);
    }

    private final Random random = new Random();
    private OnRippleClickListener onRippleClickListener;
    /**
     * Two fractions in [0,1) per item: x at i*2 and y at i*2+1.
     */
    private float[] spots = new float[0];

    public RandomLinearlayout(Context context) {
        super(context);
    }

    public RandomLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRippleClickListener(OnRippleClickListener listener) {
        onRippleClickListener = listener;
    }

    /** Replaces the shown items, each at a new random spot. */
    public void setItemViews(List<View> views) {
        // Old views are removed first, so child indexes line up with the new spots.
        removeAllViews();
        spots = new float[views.size() * 2];
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            final View view = views.get(i);
            spots[i * 2] = random.nextFloat();
            spots[i * 2 + 1] = random.nextFloat();
            // The listener field is read on each click, so one set later still applies.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRippleClickListener != null) {
                        onRippleClickListener.onRippleViewClicked(view, position);
                    }
                }
            });
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Width and height inside the padding.
        int width = right - left - getPaddingLeft() - getPaddingRight();
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        // Stops at the last child that has a pair of fractions.
        for (int i = 0; i < getChildCount() && i * 2 + 1 < spots.length; i++) {
            View child = getChildAt(i);
            // The fraction scales the room left beside the child, clamped at zero, e.g. width 300,
            // child 100, x 0.5 gives the left padding plus 100; a child wider than the area sits
            // at the left padding.
            int childLeft = getPaddingLeft() + (int) (spots[i * 2] * Math.max(0, width - child.getMeasuredWidth()));
            int childTop = getPaddingTop() + (int) (spots[i * 2 + 1] * Math.max(0, height - child.getMeasuredHeight()));
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }
}
