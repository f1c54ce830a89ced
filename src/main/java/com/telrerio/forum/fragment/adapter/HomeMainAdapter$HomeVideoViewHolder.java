/*
 * Adds a video image view and a text view to BaseHomeViewHolder;
 * HomeMainAdapter$HomeVideoViewHolder_ViewBinding binds both.
 */
package com.telrerio.forum.fragment.adapter;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.forum.base.list.adapter.BaseHomeViewHolder;

public class HomeMainAdapter$HomeVideoViewHolder extends BaseHomeViewHolder {

    public SimpleDraweeView sdvVideo;
    public TextView tvVideoTime;
}
