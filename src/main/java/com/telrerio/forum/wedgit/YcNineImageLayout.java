/*
 * Measures its first nine children as equal squares and places them row by row, three columns with
 * a 3dp gap. Children past the ninth are measured and laid out at zero size. onMeasure and
 * onLayout both derive the cell size from the width through cellSize, so they agree.
 */
package com.telrerio.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out up to nine pictures as square cells, three to a row, with a small gap; a single picture
 * takes two thirds of the width.
 */
public class YcNineImageLayout extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    private final int gap;

    public YcNineImageLayout(Context context) {
        this(context, null);
    }

    public YcNineImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (3 * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int shownCount() {
        return Math.min(MAX_COUNT, getChildCount());
    }

    private int cellSize(int width) {
        int inner = width - getPaddingLeft() - getPaddingRight();
        if (shownCount() == 1) {
            // One picture: 300px of inner width gives a 200px cell.
            return inner * 2 / 3;
        }
        // Otherwise the two gaps come off first: with a 3px gap, (300 - 2 × 3) / 3 = 98px, and
        // integer division drops any remainder.
        return (inner - gap * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int count = shownCount();
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i < count) {
                child.measure(cellSpec, cellSpec);
            } else {
                // Children past the ninth get an exact zero size, so they take no room.
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            }
        }
        // Rows round up: four pictures make two rows, so 2 × 98 + 3 = 199px plus vertical padding;
        // no children gives zero height.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        int count = shownCount();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i >= count) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            // The column is i % 3 and the row is i / 3, each step being one cell plus one gap; the
            // fifth child (i = 4) sits at column 1, row 1.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }

    /**
     * The nine-picture grid of a post in a feed row.
     */
    public static class YcNineGridView extends YcNineImageLayout {

        /**
         * The constructors only pass through, so this grid lays out exactly like its parent.
         */
        public YcNineGridView(Context context) {
            super(context);
        }

        public YcNineGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
