/*
 * Keeps a row of small round dots in step with a ViewPager's pages. setViewPager creates one plain
 * View per adapter page, registers this view as the pager's page listener and paints the current
 * page's dot at once. After that, each onPageSelected callback repaints every dot with a fresh
 * oval background, so the current dot is coloured differently from the rest.
 */
package com.telrerio.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page of a ViewPager; the dot of the current page is highlighted.
 */
public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = Color.WHITE;
    private static final int UNSELECTED_COLOR = 0x80FFFFFF;

    private ViewPager viewPager;
    private int dotSize;
    private int dotMargin;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // Converts 6 dp to whole pixels, rounded to nearest: at density 1.5, 6 * 1.5 + 0.5 = 9.5,
        // which truncates to 9.
        dotSize = (int) (6 * density + 0.5f);
        dotMargin = (int) (3 * density + 0.5f);
    }

    /**
     * Builds one dot per page of the pager's adapter and follows its page changes.
     */
    public void setViewPager(ViewPager viewPager) {
        // Unregistering from the previous pager stops it from repainting these dots once a new
        // pager is set.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        removeAllViews();
        // A pager without an adapter gives no dots but is still listened to; the pager itself must
        // not be null.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(dotSize, dotSize);
            lp.leftMargin = dotMargin;
            lp.rightMargin = dotMargin;
            addView(dot, lp);
        }
        viewPager.addOnPageChangeListener(this);
        // Paints the starting state, since adding the listener does not report the page already
        // showing.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        // A position outside the range of dots leaves every dot unselected.
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? SELECTED_COLOR : UNSELECTED_COLOR);
            getChildAt(i).setBackground(shape);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
