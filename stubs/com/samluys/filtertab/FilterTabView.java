/*
 * Stand-in for samluys' filter tab library (com.samluys.filtertab): FilterTabView, the row of filter tabs
 * above a search result list. The app only binds it (no member is called), so it is a plain horizontal row
 * of the views its layout gives it.
 */
package com.samluys.filtertab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FilterTabView extends LinearLayout {

    public FilterTabView(Context context) {
        this(context, null);
    }

    public FilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
