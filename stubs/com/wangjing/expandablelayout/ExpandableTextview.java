/*
 * Stand-in for the wangjing expandable layout library (com.wangjing.expandablelayout): ExpandableTextview, a
 * text folded to its first lines with a "展开" / "收起" toggle under it. The text view (id expandable_text)
 * and the toggle (id expand_collapse) are taken from the layout when it declares them, else made here. A tap
 * on either folds or unfolds the text; setShowCollapsed(false) always shows the whole text.
 */
package com.wangjing.expandablelayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.R;

public class ExpandableTextview extends LinearLayout implements View.OnClickListener {
    public static final int MAX_COLLAPSED_LINES = 3;

    private TextView mTv;
    private TextView mExpandTv;
    private boolean collapsed = true;
    private boolean showCollapsed = true;
    private boolean relayout;
    private SparseBooleanArray collapsedStates;
    private int position;

    public ExpandableTextview(Context context) {
        this(context, null);
    }

    public ExpandableTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        if (mTv != null) {
            return;
        }
        mTv = findViewById(R.id.expandable_text);
        if (mTv == null) {
            mTv = new TextView(getContext());
            mTv.setId(R.id.expandable_text);
            addView(mTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mExpandTv = findViewById(R.id.expand_collapse);
        if (mExpandTv == null) {
            mExpandTv = new TextView(getContext());
            mExpandTv.setId(R.id.expand_collapse);
            mExpandTv.setTextColor(Color.parseColor("#507daf"));
            addView(mExpandTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        mTv.setOnClickListener(this);
        mExpandTv.setOnClickListener(this);
        mExpandTv.setVisibility(GONE);
    }

    public void setText(CharSequence text) {
        findViews();
        relayout = true;
        mTv.setText(text);
        requestLayout();
    }

    /**
     * Sets the text of a list row, keeping whether it is folded per position in collapsedStates.
     */
    public void setText(CharSequence text, SparseBooleanArray collapsedStates, int position) {
        this.collapsedStates = collapsedStates;
        this.position = position;
        collapsed = collapsedStates.get(position, true);
        setText(text);
    }

    public CharSequence getText() {
        findViews();
        return mTv.getText();
    }

    /**
     * false: the whole text is always shown, without the toggle.
     */
    public void setShowCollapsed(boolean showCollapsed) {
        this.showCollapsed = showCollapsed;
        relayout = true;
        requestLayout();
    }

    public TextView getmTv() {
        findViews();
        return mTv;
    }

    public TextView getmExpandTv() {
        findViews();
        return mExpandTv;
    }

    @Override
    public void onClick(View v) {
        if (mExpandTv.getVisibility() != VISIBLE) {
            return;
        }
        collapsed = !collapsed;
        if (collapsedStates != null) {
            collapsedStates.put(position, collapsed);
        }
        relayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findViews();
        if (!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        mExpandTv.setVisibility(GONE);
        mTv.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!showCollapsed || mTv.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (collapsed) {
            mTv.setMaxLines(MAX_COLLAPSED_LINES);
        }
        mExpandTv.setText(collapsed ? "展开" : "收起");
        mExpandTv.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
