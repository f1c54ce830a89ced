package com.telrerio.forum.fragment.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Topic row holder with three image slots. Its fields stay null until a binding fills them, since
 * the constructor passes no item view.
 */
public class HomeMainAdapter$HomeTopicViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout ll_image;
    public TextView tv_title;
    public ImageView icon_spread;
    public TextView tv_source;
    public TextView tv_image_num;
    public RelativeLayout rl_image_first;
    public RelativeLayout rl_image_second;
    public RelativeLayout rl_image_third;
    public SimpleDraweeView image_first;
    public SimpleDraweeView image_second;
    public SimpleDraweeView image_third;
    public SimpleDraweeView icon_gif_first;
    public SimpleDraweeView icon_gif_second;
    public SimpleDraweeView icon_gif_third;

    protected HomeMainAdapter$HomeTopicViewHolder() {
        super(null);
    }
}
