/*
 * Adds two image views to BaseHomeViewHolder;
 * HomeMainAdapter$HomeOneLongImageViewHolder_ViewBinding sets and clears them.
 */
package com.telrerio.forum.fragment.adapter;

import com.facebook.drawee.view.SimpleDraweeView;

import app.forum.base.list.adapter.BaseHomeViewHolder;

public class HomeMainAdapter$HomeOneLongImageViewHolder extends BaseHomeViewHolder {
    public SimpleDraweeView image_large;
    public SimpleDraweeView image_banner;
}
