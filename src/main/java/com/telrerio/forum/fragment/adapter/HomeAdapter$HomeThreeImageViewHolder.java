/*
 * Extends BaseHomeViewHolder with eleven views. For each of first, second and third there is an
 * image, an icon_gif view and a RelativeLayout wrapper, plus ll_image and tv_image_num.
 * HomeAdapter$HomeThreeImageViewHolder_ViewBinding assigns them all.
 */
package com.telrerio.forum.fragment.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.forum.base.list.adapter.BaseHomeViewHolder;

public class HomeAdapter$HomeThreeImageViewHolder extends BaseHomeViewHolder {
    public SimpleDraweeView image_first;
    public SimpleDraweeView image_second;
    public SimpleDraweeView image_third;
    public SimpleDraweeView icon_gif_first;
    public SimpleDraweeView icon_gif_second;
    public SimpleDraweeView icon_gif_third;
    public RelativeLayout rl_image_first;
    public RelativeLayout rl_image_second;
    public RelativeLayout rl_image_third;
    public LinearLayout ll_image;
    public TextView tv_image_num;
}
