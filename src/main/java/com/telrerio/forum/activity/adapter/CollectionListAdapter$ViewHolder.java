package com.telrerio.forum.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one collection row's views; the fields are null until the view binding assigns them.
 */
public class CollectionListAdapter$ViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout all_container;
    public TextView tvTitle;
    public TextView tvUsername;
    public TextView tvReadNum;
    public View divider;

    /**
     * Passes null to the base constructor, so this instance has no item view of its own.
     */
    protected CollectionListAdapter$ViewHolder() {
        super(null);
    }
}
