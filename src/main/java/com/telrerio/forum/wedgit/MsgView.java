/*
 * Sets its whole look once in the constructor. After that, setCount changes only the text, and
 * setBackgroundColor recolours the same GradientDrawable instead of replacing the background.
 */
package com.telrerio.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * A round count badge: white figures on a coloured pill, "99+" above 99.
 */
public class MsgView extends AppCompatTextView {

    private final GradientDrawable background = new GradientDrawable();

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setMinWidth((int) (16 * getResources().getDisplayMetrics().density));
        // A 100dp radius is more than half the height of any badge, so the ends are fully round. A
        // single digit at the 16dp minimum width gives a near-circle.
        background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        background.setColor(0xFFFF0000);
        setBackground(background);
    }

    public void setCount(int count) {
        // For example, 100 shows "99+" and 99 shows "99". Zero and negative counts are printed as
        // they are.
        setText(count > 99 ? "99+" : String.valueOf(count));
    }

    /** Colours the pill, keeping its round shape. */
    @Override
    public void setBackgroundColor(int color) {
        // The View default would replace the background with a square colour drawable and lose the
        // pill shape.
        background.setColor(color);
        invalidate();
    }
}
