/*
 * Binds and unbinds the eleven view fields of a HomeAdapter$HomeThreeImageViewHolder. Each
 * assignment finds a view by R.id inside source and casts it to the field's type, so the row
 * layout must hold every ID below with a matching widget class, or construction throws
 * IllegalStateException. unbind clears its target reference first, then sets all eleven fields to
 * null.
 */
package com.telrerio.forum.fragment.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telrerio.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.internal.Utils;

public class HomeAdapter$HomeThreeImageViewHolder_ViewBinding implements Unbinder {
    public HomeAdapter$HomeThreeImageViewHolder target;

    public HomeAdapter$HomeThreeImageViewHolder_ViewBinding(HomeAdapter$HomeThreeImageViewHolder target, View source) {
        this.target = target;

        target.image_first = Utils.findRequiredViewAsType(source, R.id.image_first, "field 'image_first'", SimpleDraweeView.class);
        target.image_second = Utils.findRequiredViewAsType(source, R.id.image_second, "field 'image_second'", SimpleDraweeView.class);
        target.image_third = Utils.findRequiredViewAsType(source, R.id.image_third, "field 'image_third'", SimpleDraweeView.class);
        // The icon_gif_ views are cast to SimpleDraweeView, so in the layout these IDs must be
        // SimpleDraweeView widgets or subclasses, not plain ImageViews.
        target.icon_gif_first = Utils.findRequiredViewAsType(source, R.id.icon_gif_first, "field 'icon_gif_first'", SimpleDraweeView.class);
        target.icon_gif_second = Utils.findRequiredViewAsType(source, R.id.icon_gif_second, "field 'icon_gif_second'", SimpleDraweeView.class);
        target.icon_gif_third = Utils.findRequiredViewAsType(source, R.id.icon_gif_third, "field 'icon_gif_third'", SimpleDraweeView.class);
        // The RelativeLayout fields come from R.id.rl_first, rl_second and rl_third.
        // HomeAdapter$HomeTopicViewHolder_ViewBinding fills fields of the same names from
        // R.id.rl_image_first and its siblings instead, so the two layouts need different ID sets.
        target.rl_image_first = Utils.findRequiredViewAsType(source, R.id.rl_first, "field 'rl_image_first'", RelativeLayout.class);
        target.rl_image_second = Utils.findRequiredViewAsType(source, R.id.rl_second, "field 'rl_image_second'", RelativeLayout.class);
        target.rl_image_third = Utils.findRequiredViewAsType(source, R.id.rl_third, "field 'rl_image_third'", RelativeLayout.class);
        target.ll_image = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'll_image'", LinearLayout.class);
        target.tv_image_num = Utils.findRequiredViewAsType(source, R.id.tv_image_num, "field 'tv_image_num'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeAdapter$HomeThreeImageViewHolder target = this.target;
        // Calling unbind a second time throws here, because the first call already set this.target
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image_first = null;
        target.image_second = null;
        target.image_third = null;
        target.icon_gif_first = null;
        target.icon_gif_second = null;
        target.icon_gif_third = null;
        target.rl_image_first = null;
        target.rl_image_second = null;
        target.rl_image_third = null;
        target.ll_image = null;
        target.tv_image_num = null;
    }
}
