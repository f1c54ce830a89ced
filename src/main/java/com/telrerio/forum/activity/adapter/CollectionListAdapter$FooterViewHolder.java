/*
 * Holds the footer row's progress bar, four text views and container as public fields, which
 * adapter code sets directly.
 */
package com.telrerio.forum.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Holds the footer views; the constructor binds them from the item view.
 */
public class CollectionListAdapter$FooterViewHolder extends RecyclerView.ViewHolder {

    public ProgressBar proFooter;
    public TextView tvFooterNomore;
    public TextView tvFooterAgain;
    public TextView tvFooterLoadmore;
    public TextView tvFooterLoadAll;
    public LinearLayout llFooter;

    public CollectionListAdapter$FooterViewHolder(View itemView) {
        super(itemView);
        // ButterKnife runs the class named after this one plus _ViewBinding, which assigns every
        // field above from the item view.
        ButterKnife.bind(this, itemView);
    }
}
