/*
 * Assigns sdvVideo from R.id.sdv_video and tvVideoTime from R.id.tv_video_time inside source,
 * casting each to its field type, and sets both back to null in unbind. A missing ID or another
 * widget type throws IllegalStateException during construction. A second unbind throws as well,
 * because the first one already nulled target.
 */
package com.telrerio.forum.fragment.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telrerio.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.internal.Utils;

public class HomeAdapter$HomeVideoViewHolder_ViewBinding implements Unbinder {
    public HomeAdapter$HomeVideoViewHolder target;

    public HomeAdapter$HomeVideoViewHolder_ViewBinding(HomeAdapter$HomeVideoViewHolder target, View source) {
        this.target = target;

        target.sdvVideo = Utils.findRequiredViewAsType(source, R.id.sdv_video, "field 'sdvVideo'", SimpleDraweeView.class);
        target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoTime'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeAdapter$HomeVideoViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sdvVideo = null;
        target.tvVideoTime = null;
    }
}
