/*
 * Holds references to the views of one grid row so an adapter can fill them without searching the
 * view tree again; the fields start null and are set only by the binding that the constructor
 * runs.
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

/**
 * Holder for the grid row. Every view field is filled by the
 * HomeMainAdapter$GridViewHolder_ViewBinding that the constructor builds over the inflated row, and
 * goes back to null after unbind().
 */
public class HomeMainAdapter$GridViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout gridOne;
    public LinearLayout gridTwo;
    public LinearLayout gridHolder;
    public LinearLayout ll_site;
    public LinearLayout ll_site_first;
    public LinearLayout ll_site_second;
    public LinearLayout ll_site_third;
    public TextView tv_first_site_title;
    public TextView tv_first_site_content;
    public TextView tv_second_site_title;
    public TextView tv_second_site_content;
    public TextView tv_third_site_title;
    public TextView tv_third_site_content;
    public LinearLayout llWeather;
    public ImageView imvWeather;
    public TextView tvWeather;
    /**
     * dividerSite and dividerWeather are plain View because the binding looks them up without a
     * type cast.
     */
    public View dividerSite;
    public Space spaceGrid;
    public View dividerWeather;
    public AutoTextView tv_content;
    public SimpleDraweeView sdv_image_title;
    public LinearLayout linHot;

    /**
     * Binding runs before the constructor returns, so if any of these ids is missing from the row
     * layout, construction fails instead of leaving a null field.
     */
    public HomeMainAdapter$GridViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
