/*
 * Places child views in rows: each child goes to the right of the previous one with a fixed gap,
 * and a new row starts when the next child would pass the inner width. When the width is bounded,
 * onMeasure and onLayout wrap with the same rule, so the measured height matches the rows that are
 * later laid out. setLabels fills the group with styled TextViews built from a list of strings.
 */
package com.telrerio.forum.wedgit;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Labels in rounded boxes, laid out left to right and wrapped onto as many lines as they need.
 */
public class FlowTagLayout extends ViewGroup {

    private final int spacing;

    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The same 6 dp gap separates tags within a row and separates the rows themselves.
        spacing = dp(6);
    }

    public void setLabels(List<String> labels) {
        removeAllViews();
        // A null list just clears the existing tags.
        if (labels == null) {
            return;
        }
        for (String label : labels) {
            TextView tag = new TextView(getContext());
            tag.setText(label);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tag.setTextColor(0xFF666666);
            tag.setPadding(dp(8), dp(3), dp(8), dp(3));
            GradientDrawable box = new GradientDrawable();
            box.setCornerRadius(dp(3));
            box.setStroke(dp(1), 0xFFDDDDDD);
            tag.setBackground(box);
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an unspecified width nothing wraps: all tags stay on one line, and the width
        // becomes that line's length.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 check keeps at least one tag on every line, so a tag wider than the row
            // sits alone instead of leaving an empty line before it.
            if (bounded && x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // x carries a trailing gap after each tag, which is taken off here: with a 6 px gap,
            // tags of 40 and 50 px give x = 102 but a width of 96.
            widest = Math.max(widest, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last line is never closed inside the loop, so its height is added here together with
        // the padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        int width = bounded ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
        // resolveSize caps the height at an AT_MOST limit and uses an EXACTLY size as given.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                y += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5 + 0.5 = 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
