/*
 * Looks up sdvVideo and tvVideoTime in the source view for a HomeMainAdapter$HomeVideoViewHolder
 * and nulls both in unbind(). Each lookup throws if its id is missing or the view has the wrong
 * class, and unbind() throws when an earlier call already cleared target.
 */
package com.telrerio.forum.fragment.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telrerio.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.internal.Utils;

public class HomeMainAdapter$HomeVideoViewHolder_ViewBinding implements Unbinder {
    public HomeMainAdapter$HomeVideoViewHolder target;

    public HomeMainAdapter$HomeVideoViewHolder_ViewBinding(HomeMainAdapter$HomeVideoViewHolder target,
        View source) {
        this.target = target;

        target.sdvVideo = Utils.findRequiredViewAsType(source, R.id.sdv_video, "field 'sdvVideo'", SimpleDraweeView.class);
        target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoTime'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeMainAdapter$HomeVideoViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sdvVideo = null;
        target.tvVideoTime = null;
    }
}
