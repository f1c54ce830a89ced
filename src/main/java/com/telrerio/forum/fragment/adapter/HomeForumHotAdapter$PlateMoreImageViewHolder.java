/*
 * Holds the views of a post row with a title, author, reply count, post time, a spread icon, an
 * image-count label and three image slots. Each image slot has its own RelativeLayout container
 * and a GIF marker. The fields are public and start unset; the matching _ViewBinding class fills
 * them during construction.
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

public class HomeForumHotAdapter$PlateMoreImageViewHolder extends RecyclerView.ViewHolder {
    public TextView   tv_title;//标题
    public TextView   tv_author;//作者
    public TextView   tv_comments_num;//跟帖数
    public TextView   tv_post_time;//发帖时间
    public ImageView  icon_spread;

    public RelativeLayout rl_first;
    public RelativeLayout rl_second;
    public RelativeLayout rl_third;

    public LinearLayout   ll_image;//图片容器

    public SimpleDraweeView image_first;
    public SimpleDraweeView image_second;
    public SimpleDraweeView image_third;

    public SimpleDraweeView icon_gif_first;
    public SimpleDraweeView icon_gif_second;
    public SimpleDraweeView icon_gif_third;

    public TextView tv_image_num;//图片数
    /**
     * ButterKnife.bind finds the class named after this one with _ViewBinding appended and runs
     * its constructor, so every field is set before the holder is returned. A missing view makes
     * this constructor throw.
     */
    public HomeForumHotAdapter$PlateMoreImageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
