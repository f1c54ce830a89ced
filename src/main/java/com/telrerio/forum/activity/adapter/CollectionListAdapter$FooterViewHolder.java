package com.telrerio.forum.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds the footer views; the fields stay null until the matching view binding fills them, so
 * callers must bind first.
 */
public class CollectionListAdapter$FooterViewHolder extends RecyclerView.ViewHolder {

    public ProgressBar proFooter;
    public TextView tvFooterNomore;
    public TextView tvFooterAgain;
    public TextView tvFooterLoadmore;
    public TextView tvFooterLoadAll;
    public LinearLayout llFooter;

    /**
     * Passes null to the base constructor, so this instance has no item view of its own.
     */
    protected CollectionListAdapter$FooterViewHolder() {
        super(null);
    }
}
