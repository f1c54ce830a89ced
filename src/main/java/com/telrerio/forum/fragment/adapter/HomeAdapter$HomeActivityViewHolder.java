/*
 * Holds the title, source text, icon_spread image and image view of one home list row; the
 * constructor calls ButterKnife.bind, which fills all four fields through
 * HomeAdapter$HomeActivityViewHolder_ViewBinding.
 */
package com.telrerio.forum.fragment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.ButterKnife;

public class HomeAdapter$HomeActivityViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_title;
    public ImageView icon_spread;
    public TextView tv_source;
    public SimpleDraweeView image;

    public HomeAdapter$HomeActivityViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
