package com.telrerio.forum.wedgit;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

/**
 * A text view whose text scrolls up and down inside it when it is taller than the view (and whose
 * links can be tapped).
 */
public class ScrollableTextView extends AppCompatTextView {

    public ScrollableTextView(Context context) {
        this(context, null);
    }

    public ScrollableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Shows a vertical bar while the text is scrolled; the movement method below does the
        // scrolling.
        setVerticalScrollBarEnabled(true);
        // LinkMovementMethod scrolls like ScrollingMovementMethod and also opens tapped links.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
