package com.telrerio.forum.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Holds one collection row's views; the constructor binds them from the item view.
 */
public class CollectionListAdapter$ViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout all_container;
    public TextView tvTitle;
    public TextView tvUsername;
    public TextView tvReadNum;
    public View divider;

    public CollectionListAdapter$ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
