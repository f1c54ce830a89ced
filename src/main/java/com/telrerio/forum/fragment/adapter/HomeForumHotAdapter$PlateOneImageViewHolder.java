/*
 * Holds the views of a single-image post row: title, author, reply count, one image inside its own
 * container, a GIF marker, an image-count label, a spread icon and a bottom content bar. Unlike
 * the text-only and multi-image rows, it has no post-time field. ButterKnife.bind fills the fields
 * on construction.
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

public class HomeForumHotAdapter$PlateOneImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView  icon_spread;
    public ImageView  icon_gif;//gif标志图标

    public TextView     tv_image_num;//图片数量
    public TextView     tv_title;//标题
    public TextView     tv_author;//作者
    public TextView     tv_comments_num;//跟帖数

    public LinearLayout ll_bottom;//底部内容
    public RelativeLayout rlImage;//图片
    public SimpleDraweeView   image;//图片
    public HomeForumHotAdapter$PlateOneImageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
