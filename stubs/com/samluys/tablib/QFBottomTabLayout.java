/*
 * Stand-in for samluys' tab library (com.samluys.tablib): QFBottomTabLayout, the app's bottom tab bar. It
 * shows one cell per tab (icon and text, as set), a number badge on a cell, reports taps to its
 * TabSelectListener, and shows the fragment of the selected tab in the container it is given. Publish tabs
 * and link tabs have no fragment and never become selected. The member names a(...) and b(...) are the
 * library's (shrunk) names that the app calls.
 */
package com.samluys.tablib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.forum.core.widget.tab.TabSelectListener;
import modules.ui.tab.TabEntityBase;

public class QFBottomTabLayout extends LinearLayout {
    private final List<TabEntityBase> tabs = new ArrayList<>();
    // for each tab, the index of its fragment, or -1
    private final List<Integer> fragmentIndexes = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<Cell> cells = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int containerId;
    private int currentTab = -1;
    private TabSelectListener listener;

    private boolean textVisible = true;
    private boolean iconVisible = true;
    private float textSizeSp = 11;
    private int textSelectColor = Color.parseColor("#0b82f1");
    private int textUnselectColor = Color.parseColor("#999999");

    public QFBottomTabLayout(Context context) {
        this(context, null);
    }

    public QFBottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Shows the tabs; the fragments, in order, belong to the tabs that are neither publish nor link tabs,
     * and are shown in the view containerId of the activity. The first such tab is selected.
     */
    public void a(ArrayList<? extends TabEntityBase> tabs, FragmentActivity activity, int containerId,
                  ArrayList<? extends Fragment> fragments) {
        this.tabs.clear();
        this.tabs.addAll(tabs);
        this.fragments.clear();
        this.fragments.addAll(fragments);
        this.fragmentManager = activity.getSupportFragmentManager();
        this.containerId = containerId;
        fragmentIndexes.clear();
        int next = 0;
        int first = -1;
        for (int i = 0; i < this.tabs.size(); i++) {
            TabEntityBase tab = this.tabs.get(i);
            if (!tab.isPublishTab() && !tab.isDefineTab() && next < this.fragments.size()) {
                fragmentIndexes.add(next++);
                if (first == -1) {
                    first = i;
                }
            } else {
                fragmentIndexes.add(-1);
            }
        }
        buildCells();
        currentTab = -1;
        if (first != -1) {
            setCurrentTab(first);
        }
    }

    public void setOnTabSelectListener(TabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the tab and shows its fragment, without telling the listener.
     */
    public void setCurrentTab(int index) {
        if (index < 0 || index >= tabs.size() || fragmentIndexes.get(index) == -1 || index == currentTab) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment old = getCurrentFragment();
        if (old != null) {
            transaction.hide(old);
        }
        Fragment fragment = fragments.get(fragmentIndexes.get(index));
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        transaction.commitAllowingStateLoss();
        currentTab = index;
        updateCells();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * The fragment of the selected tab, null before the tabs are set.
     */
    public Fragment getCurrentFragment() {
        if (currentTab < 0) {
            return null;
        }
        return fragments.get(fragmentIndexes.get(currentTab));
    }

    /**
     * Hides the badge of the tab.
     */
    public void b(int position) {
        cells.get(position).badge.setVisibility(GONE);
    }

    /**
     * Shows the number on the badge of the tab ("99+" above 99).
     */
    public void b(int position, int count) {
        TextView badge = cells.get(position).badge;
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(VISIBLE);
    }

    public void setTextVisible(boolean visible) {
        textVisible = visible;
        updateCells();
    }

    public void setIconVisible(boolean visible) {
        iconVisible = visible;
        updateCells();
    }

    public void setTextsize(float sizeSp) {
        textSizeSp = sizeSp;
        updateCells();
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateCells();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateCells();
    }

    private void onCellClick(int position) {
        TabEntityBase tab = tabs.get(position);
        if (listener != null && listener.interceptTabClick(position)) {
            return;
        }
        if (tab.isPublishTab()) {
            if (listener != null) {
                listener.onPublishClick(position);
            }
        } else if (tab.isDefineTab()) {
            if (listener != null) {
                listener.onDefineClick(position);
            }
        } else if (position == currentTab) {
            if (listener != null) {
                if (tab.getTabPublishIcon() != null) {
                    listener.onPublishClick(position);
                } else {
                    listener.onTabReselect(position);
                }
            }
        } else {
            int old = currentTab;
            setCurrentTab(position);
            if (listener != null) {
                if (old != -1) {
                    listener.onTabUnselect(old);
                }
                listener.onTabSelect(position);
            }
        }
    }

    private void buildCells() {
        removeAllViews();
        cells.clear();
        for (int i = 0; i < tabs.size(); i++) {
            Cell cell = new Cell(getContext());
            final int position = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCellClick(position);
                }
            });
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            cells.add(cell);
        }
        updateCells();
    }

    private void updateCells() {
        for (int i = 0; i < cells.size(); i++) {
            TabEntityBase tab = tabs.get(i);
            Cell cell = cells.get(i);
            boolean selected = i == currentTab;
            if (selected && tab.getTabPublishIcon() != null) {
                cell.icon.setImageDrawable(tab.getTabPublishIcon());
            } else {
                cell.icon.setImageDrawable(selected ? tab.getTabSelectedIcon() : tab.getTabUnselectedIcon());
            }
            cell.icon.setVisibility(iconVisible ? VISIBLE : GONE);
            cell.title.setText(tab.getTabTitle());
            cell.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            cell.title.setTextColor(selected ? textSelectColor : textUnselectColor);
            cell.title.setVisibility(textVisible && tab.getTabTitle() != null && tab.getTabTitle().length() > 0 ? VISIBLE : GONE);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * One tab: its icon above its text, and a badge at the icon's upper right.
     */
    private class Cell extends FrameLayout {
        final ImageView icon;
        final TextView title;
        final TextView badge;

        Cell(Context context) {
            super(context);
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER);
            icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            column.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
            title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            column.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            badge = new TextView(context);
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            badge.setGravity(Gravity.CENTER);
            badge.setMinWidth(dp(16));
            badge.setPadding(dp(4), 0, dp(4), 0);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#f54343"));
            background.setCornerRadius(dp(8));
            badge.setBackground(background);
            badge.setVisibility(GONE);
            LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            badgeParams.leftMargin = dp(22);
            badgeParams.topMargin = dp(2);
            addView(badge, badgeParams);
        }
    }
}
