package com.telrerio.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling root of the post editor; a plain ScrollView.
 */
public class MyScrollView extends ScrollView {

    /**
     * Constructors only pass through; the second is used for inflation from XML.
     */
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
