/*
 * Stand-in for the wangjing expandable layout library (com.wangjing.expandablelayout): ExpandableImageView,
 * a text folded to its first lines with an arrow under it that unfolds or folds it. The text view (id
 * expandable_text) and the arrow (id expand_collapse) are taken from the layout when it declares them, else
 * made here.
 */
package com.wangjing.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerio.forum.R;

public class ExpandableImageView extends LinearLayout implements View.OnClickListener {
    public static final int MAX_COLLAPSED_LINES = 3;

    private TextView textView;
    private ImageView arrowView;
    private boolean collapsed = true;
    private boolean relayout;

    public ExpandableImageView(Context context) {
        this(context, null);
    }

    public ExpandableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        if (textView != null) {
            return;
        }
        textView = findViewById(R.id.expandable_text);
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setId(R.id.expandable_text);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        arrowView = findViewById(R.id.expand_collapse);
        if (arrowView == null) {
            arrowView = new ImageView(getContext());
            arrowView.setId(R.id.expand_collapse);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            addView(arrowView, params);
        }
        textView.setOnClickListener(this);
        arrowView.setOnClickListener(this);
        arrowView.setVisibility(GONE);
    }

    public void setText(CharSequence text) {
        findViews();
        relayout = true;
        textView.setText(text);
        requestLayout();
    }

    public CharSequence getText() {
        findViews();
        return textView.getText();
    }

    @Override
    public void onClick(View v) {
        if (arrowView.getVisibility() != VISIBLE) {
            return;
        }
        collapsed = !collapsed;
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
        arrowView.setVisibility(GONE);
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (collapsed) {
            textView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        arrowView.setImageResource(collapsed ? android.R.drawable.arrow_down_float : android.R.drawable.arrow_up_float);
        arrowView.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
