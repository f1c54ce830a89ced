/*
 * Adds two SimpleDraweeView fields, image_large and image_banner, to BaseHomeViewHolder;
 * HomeAdapter$HomeOneLongImageViewHolder_ViewBinding assigns and clears them.
 */
package com.telrerio.forum.fragment.adapter;

import com.facebook.drawee.view.SimpleDraweeView;

import app.forum.base.list.adapter.BaseHomeViewHolder;

public class HomeAdapter$HomeOneLongImageViewHolder extends BaseHomeViewHolder {
    public SimpleDraweeView image_large;
    public SimpleDraweeView image_banner;
}
