package com.telrerio.forum.fragment.adapter;

import com.facebook.drawee.view.SimpleDraweeView;

import app.forum.ui.list.adapter.BaseViewHolder;

/**
 * Its two image fields are filled only by HomeMainAdapter$HomeOneLongImageViewHolder_ViewBinding.
 */
public class HomeMainAdapter$HomeOneLongImageViewHolder extends BaseViewHolder {
    public SimpleDraweeView image_large;
    public SimpleDraweeView image_banner;
}
