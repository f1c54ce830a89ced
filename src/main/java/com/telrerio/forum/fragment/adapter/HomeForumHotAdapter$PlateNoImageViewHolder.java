/*
 * Holds the views of a text-only post row: title, author, reply count, post time and a spread
 * icon. The constructor's ButterKnife.bind call fills them through the matching _ViewBinding
 * class.
 */
package com.telrerio.forum.fragment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class HomeForumHotAdapter$PlateNoImageViewHolder extends RecyclerView.ViewHolder {
    public TextView   tv_title;//标题
    public TextView   tv_author;//作者
    public TextView   tv_comments_num;//跟帖数
    public TextView   tv_post_time;//发帖时间
    public ImageView  icon_spread;
    public HomeForumHotAdapter$PlateNoImageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
