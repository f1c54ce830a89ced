package com.telrerio.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A label whose characters are spread evenly over the whole width of the view (first at the left
 * edge, last at the right edge), so short names line up with longer ones.
 */
public class ScatterAlignTextView extends AppCompatTextView {

    private String alignText = "";

    public ScatterAlignTextView(Context context) {
        this(context, null);
    }

    public ScatterAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null is treated as empty, which draws nothing.
     */
    public void setAlingText(String text) {
        alignText = text == null ? "" : text;
        // The plain text keeps the view's measured height and accessibility text right.
        setText(alignText);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = alignText.length();
        if (count == 0) {
            return;
        }
        // Sets the colour by hand, because super.onDraw, which would apply the text colour, is
        // never run.
        getPaint().setColor(getCurrentTextColor());
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float baseline = getBaseline();
        float textWidth = getPaint().measureText(alignText);
        // A width of 200, text 80 wide and 5 characters give a gap of 30 between characters.
        float gap = count > 1 ? (width - textWidth) / (count - 1) : 0;
        // A single character is centred instead of spread.
        float x = count > 1 ? left : left + (width - textWidth) / 2;
        for (int i = 0; i < count; i++) {
            String ch = alignText.substring(i, i + 1);
            canvas.drawText(ch, x, baseline, getPaint());
            x += getPaint().measureText(ch) + gap;
        }
    }
}
