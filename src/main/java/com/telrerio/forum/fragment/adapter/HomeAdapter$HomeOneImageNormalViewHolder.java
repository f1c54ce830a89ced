/*
 * Holds nine views of one home list row, from rl_img and the single SimpleDraweeView image to
 * tv_view_num, tv_image_num and ll_bottom. The constructor's ButterKnife.bind call fills all of
 * them through HomeAdapter$HomeOneImageNormalViewHolder_ViewBinding, and they stay null until it
 * returns.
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

public class HomeAdapter$HomeOneImageNormalViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout rl_img;
    public TextView tv_title;
    public ImageView icon_spread;
    public TextView tv_source;
    public TextView tv_view_num;
    public SimpleDraweeView image;
    public ImageView icon_gif;
    public TextView tv_image_num;
    public LinearLayout ll_bottom;

    public HomeAdapter$HomeOneImageNormalViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
