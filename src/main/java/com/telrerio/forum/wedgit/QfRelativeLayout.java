package com.telrerio.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The container of a banner block (pager, indicator and title bar); a plain RelativeLayout.
 */
public class QfRelativeLayout extends RelativeLayout {

    /**
     * Constructors only pass through; the second is used for inflation from XML.
     */
    public QfRelativeLayout(Context context) {
        super(context);
    }

    public QfRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
