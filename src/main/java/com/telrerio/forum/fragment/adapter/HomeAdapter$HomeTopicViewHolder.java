/*
 * Holds fourteen views of one home list row. These are tv_title, icon_spread and tv_source, then,
 * for each of first, second and third, a RelativeLayout wrapper, an image and an icon_gif view,
 * plus tv_image_num and ll_image. The constructor's ButterKnife.bind call fills them through
 * HomeAdapter$HomeTopicViewHolder_ViewBinding, and all of them stay null before it runs.
 */
package com.telrerio.forum.fragment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.ButterKnife;

public class HomeAdapter$HomeTopicViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_title;
    public ImageView icon_spread;
    public TextView tv_source;
    public RelativeLayout rl_image_first;
    public RelativeLayout rl_image_second;
    public RelativeLayout rl_image_third;
    public SimpleDraweeView image_first;
    public SimpleDraweeView image_second;
    public SimpleDraweeView image_third;
    public SimpleDraweeView icon_gif_first;
    public SimpleDraweeView icon_gif_second;
    public SimpleDraweeView icon_gif_third;
    public TextView tv_image_num;
    public LinearLayout ll_image;

    public HomeAdapter$HomeTopicViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
