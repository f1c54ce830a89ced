/*
 * Keeps a row of tab TextViews, their colours and icons, and a sliding underline in step with one
 * current index. buildTabs recreates the children from a list of titles and pulls currentTab back
 * into range. setCurrentTab restyles the tabs, moves the line and, when a pager is attached, moves
 * the pager; both taps and page changes go through it. onTabClick asks the listener before and
 * after that call. onDraw paints the line from indicatorPosition, a fractional tab index that
 * moveIndicator either sets at once or animates.
 */
package com.telrerio.forum.wedgit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.forum.core.widget.tab.TabSelectListener;
import app.home.tab.CustomTabEntity;

/**
 * A row of equal-width tabs with a line under the selected one. Tabs come from tab entities
 * (title and icons) or from a ViewPager's page titles; with a pager the tabs and the pages follow
 * each other. Taps go to the TabSelectListener: interceptTabClick first, then onTabSelect and
 * onTabUnselect, or onTabReselect for the selected tab.
 */
public class CommonTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int UNSELECTED_COLOR = 0xFF999999;
    private static final int INDICATOR_COLOR = 0xFFFF8A00;
    private static final long INDICATOR_DURATION = 200;

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Line thickness is 2 dp rounded to the nearest pixel: at density 1.5, 3.0 + 0.5 truncates to
     * 3 px.
     */
    private final int indicatorHeight;
    /**
     * Supplies icons by position, so tabs past its size get no icon.
     */
    private List<CustomTabEntity> tabEntities = new ArrayList<>();
    private TabSelectListener tabSelectListener;
    private ViewPager viewPager;
    private int currentTab;
    /** Where the line is drawn, in tabs (it slides between tabs). */
    private float indicatorPosition;
    private ValueAnimator indicatorAnimator;
    /** When set, the next move of the line is a jump, not a slide. */
    private boolean isFirstDraw = true;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout with no background skips onDraw by default, and without this call the
        // underline would never be painted.
        setWillNotDraw(false);
        indicatorPaint.setColor(INDICATOR_COLOR);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Builds one tab per entity: its title, with its icon above it when it has one. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        this.tabEntities = tabEntities;
        List<String> titles = new ArrayList<>();
        for (CustomTabEntity entity : tabEntities) {
            titles.add(entity.getTabTitle());
        }
        buildTabs(titles);
    }

    public void setOnTabSelectListener(TabSelectListener listener) {
        tabSelectListener = listener;
    }

    /** One tab per page, titled with the page titles; tabs and pages then follow each other. */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        // Tabs built from pager titles have no entities, so updateTabStyles gives them no icons.
        tabEntities = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = viewPager.getAdapter().getPageTitle(i);
            // A null page title becomes an empty label, which keeps exactly one tab per page.
            titles.add(title == null ? "" : title.toString());
        }
        buildTabs(titles);
        viewPager.addOnPageChangeListener(this);
        // Selects the tab for the page the pager already shows; because the positions match, the
        // pager is not moved.
        setCurrentTab(viewPager.getCurrentItem());
    }

    /** Selects tab position (and its page, with a pager) without telling the listener. */
    public void setCurrentTab(int position) {
        // Out-of-range positions are ignored without any change, and when there are no tabs every
        // position is out of range.
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        currentTab = position;
        updateTabStyles();
        moveIndicator();
        // This check ends the round trip in which setCurrentItem triggers onPageSelected, which
        // calls this method again with the same position.
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * When this is set to true, the next moveIndicator places the line directly instead of sliding
     * it.
     */
    public void setIsFirstDraw(boolean isFirstDraw) {
        this.isFirstDraw = isFirstDraw;
    }

    /** New titles for the existing tabs, in order; extra titles are ignored. */
    public void setTabTitles(List<String> titles) {
        // Relies on every child being a TextView, as buildTabs creates them; if fewer titles are
        // given than there are tabs, the remaining tabs keep their text.
        for (int i = 0; i < titles.size() && i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setText(titles.get(i));
        }
    }

    private void buildTabs(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // A final copy of the loop index, so each click listener reports its own tab.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            // A width of 0 with weight 1 splits the row equally, which onDraw relies on when it
            // divides the row width by the tab count.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Pulls the old selection into the new range: with currentTab 4 and 3 new titles, min(4,
        // max(0, 2)) selects tab 2, and with no titles the selection becomes 0.
        currentTab = Math.min(currentTab, Math.max(0, titles.size() - 1));
        updateTabStyles();
        // After a rebuild the line jumps under the selection instead of sliding from its old
        // position.
        isFirstDraw = true;
        moveIndicator();
    }

    private void onTabClick(int position) {
        // An intercepted tap returns before anything changes, so the tab, the line and the pager
        // stay as they were.
        if (tabSelectListener != null && tabSelectListener.interceptTabClick(position)) {
            return;
        }
        if (position == currentTab) {
            if (tabSelectListener != null) {
                tabSelectListener.onTabReselect(position);
            }
            return;
        }
        // The old index must be read before setCurrentTab overwrites currentTab.
        int previous = currentTab;
        setCurrentTab(position);
        if (tabSelectListener != null) {
            // Both callbacks run after the tab, the line and the pager have already moved, with
            // the unselect callback reported first.
            tabSelectListener.onTabUnselect(previous);
            tabSelectListener.onTabSelect(position);
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            // An icon id of 0 tells setCompoundDrawablesWithIntrinsicBounds to draw no icon.
            int icon = 0;
            if (i < tabEntities.size()) {
                icon = selected ? tabEntities.get(i).getTabSelectedIcon() : tabEntities.get(i).getTabUnselectedIcon();
            }
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
    }

    private void moveIndicator() {
        // Cancelling first stops an earlier slide from writing indicatorPosition after this move
        // begins.
        if (indicatorAnimator != null) {
            indicatorAnimator.cancel();
        }
        if (isFirstDraw) {
            isFirstDraw = false;
            indicatorPosition = currentTab;
            invalidate();
            return;
        }
        // The slide starts from the current position, which may be mid-slide, so a quick second
        // tap carries on from where the line is, for example from 0.4 towards 3.
        indicatorAnimator = ValueAnimator.ofFloat(indicatorPosition, currentTab);
        indicatorAnimator.setDuration(INDICATOR_DURATION);
        indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                indicatorPosition = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        indicatorAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        // With equal tab widths, one division finds any tab: in a 300 px row of 3 tabs, tabWidth
        // is 100 and the line is about 33.3 px, so at position 1.5 its left edge is 150 + 33.3 =
        // 183.3.
        float tabWidth = getWidth() / (float) getChildCount();
        float lineWidth = tabWidth / 3;
        float left = indicatorPosition * tabWidth + (tabWidth - lineWidth) / 2;
        canvas.drawRect(left, getHeight() - indicatorHeight, left + lineWidth, getHeight(), indicatorPaint);
    }

    @Override
    public void onPageSelected(int position) {
        // Page changes, whether from swipes or from setCurrentTab's own setCurrentItem, update the
        // tabs here without calling the tab listener.
        setCurrentTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
