/*
 * Holds the twenty-two views of one home list row: gridOne, gridTwo and gridHolder, the ll_site
 * block with three title and content TextView pairs, the llWeather block with its image and text,
 * two divider views, spaceGrid, tv_content, sdv_image_title and linHot. ButterKnife.bind in the
 * constructor fills every field through HomeAdapter$GridViewHolder_ViewBinding.
 */
package com.telrerio.forum.fragment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.telrerio.forum.wedgit.AutoTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.ButterKnife;

public class HomeAdapter$GridViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout gridOne;
    public LinearLayout gridTwo;
    public LinearLayout gridHolder;
    public LinearLayout ll_site;
    public LinearLayout ll_site_first;
    public TextView tv_first_site_title;
    public TextView tv_first_site_content;
    public LinearLayout ll_site_second;
    public TextView tv_second_site_title;
    public TextView tv_second_site_content;
    public LinearLayout ll_site_third;
    public TextView tv_third_site_title;
    public TextView tv_third_site_content;
    public LinearLayout llWeather;
    public ImageView imvWeather;
    public TextView tvWeather;
    public View dividerSite;
    public Space spaceGrid;
    public View dividerWeather;
    public AutoTextView tv_content;
    public SimpleDraweeView sdv_image_title;
    public LinearLayout linHot;

    public HomeAdapter$GridViewHolder(View itemView) {
        super(itemView);
        // Must run after super(itemView); the fields stay null until this call returns, and it
        // throws if any required view ID is missing from itemView or holds another widget type.
        ButterKnife.bind(this, itemView);
    }
}
