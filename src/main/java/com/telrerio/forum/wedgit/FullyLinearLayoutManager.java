package com.telrerio.forum.wedgit;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager for a list inside another list: the list is as tall as all its
 * items and does not scroll itself, the outer list does.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical drags then go to the outer list.
        return false;
    }
}
