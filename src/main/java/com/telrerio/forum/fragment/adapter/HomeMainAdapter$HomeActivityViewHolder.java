package com.telrerio.forum.fragment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.ButterKnife;

/**
 * Holder for the activity row. Its four fields are bound by the
 * HomeMainAdapter$HomeActivityViewHolder_ViewBinding that the constructor builds.
 */
public class HomeMainAdapter$HomeActivityViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_title;
    public SimpleDraweeView image;
    public ImageView icon_spread;
    public TextView tv_source;

    public HomeMainAdapter$HomeActivityViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
