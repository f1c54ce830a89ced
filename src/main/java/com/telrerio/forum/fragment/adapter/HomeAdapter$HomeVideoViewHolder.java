/*
 * Adds sdvVideo, a SimpleDraweeView, and tvVideoTime, a TextView, to BaseHomeViewHolder;
 * HomeAdapter$HomeVideoViewHolder_ViewBinding fills both.
 */
package com.telrerio.forum.fragment.adapter;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.forum.base.list.adapter.BaseHomeViewHolder;

public class HomeAdapter$HomeVideoViewHolder extends BaseHomeViewHolder {
    public SimpleDraweeView sdvVideo;
    public TextView tvVideoTime;
}
