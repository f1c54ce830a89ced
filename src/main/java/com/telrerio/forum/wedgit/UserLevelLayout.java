/*
 * Builds the row in code: each setTags call clears it and adds one white 10sp label per group, on
 * a TAG_COLOR background with 2dp rounded corners, spaced by a right margin.
 */
package com.telrerio.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.entity.my.UserTagEntity;

/**
 * A row of a user's tags: one small rounded label per tag group.
 */
public class UserLevelLayout extends LinearLayout {

    private static final int TAG_COLOR = 0xFFFF8A00;

    public UserLevelLayout(Context context) {
        this(context, null);
    }

    public UserLevelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Shows one label per tag group of the entity; a null entity or no groups leaves the row empty.
     */
    public void setTags(UserTagEntity tags) {
        // Clearing first makes each call replace the earlier labels instead of adding to them.
        removeAllViews();
        if (tags == null || tags.getGroups() == null) {
            return;
        }
        int padding = dp(4);
        for (UserTagEntity.GroupsBean group : tags.getGroups()) {
            TextView label = new TextView(getContext());
            label.setText(group.getName());
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            label.setTextColor(Color.WHITE);
            // Horizontal padding only; the label's height comes from its text.
            label.setPadding(padding, 0, padding, 0);
            GradientDrawable background = new GradientDrawable();
            background.setColor(TAG_COLOR);
            background.setCornerRadius(dp(2));
            label.setBackground(background);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Every label, the last one included, gets the same 4dp right margin as spacing.
            lp.rightMargin = padding;
            addView(label, lp);
        }
    }

    private int dp(float value) {
        // Converts dp to whole pixels, rounding to nearest: 4dp at density 2.75 is 11.0 + 0.5,
        // truncated to 11px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
