package com.telrerio.forum.fragment.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Holder for the activity row. Its four fields stay null until a
 * HomeMainAdapter$HomeActivityViewHolder_ViewBinding binds them.
 */
public class HomeMainAdapter$HomeActivityViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_title;
    public SimpleDraweeView image;
    public ImageView icon_spread;
    public TextView tv_source;

    protected HomeMainAdapter$HomeActivityViewHolder() {
        super(null);
    }
}
