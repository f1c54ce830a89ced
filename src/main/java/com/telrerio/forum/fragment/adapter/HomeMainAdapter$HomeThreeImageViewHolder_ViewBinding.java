/*
 * Fills the eleven view fields of a HomeMainAdapter$HomeThreeImageViewHolder from one source view
 * and clears them in unbind(). The constructor must run first because it stores the holder in
 * target, and unbind() relies on that field to refuse a second clearing.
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

public class HomeMainAdapter$HomeThreeImageViewHolder_ViewBinding implements Unbinder {
    public HomeMainAdapter$HomeThreeImageViewHolder target;

    public HomeMainAdapter$HomeThreeImageViewHolder_ViewBinding(HomeMainAdapter$HomeThreeImageViewHolder target,
        View source) {
        this.target = target;

        // The icon_gif fields are requested as SimpleDraweeView, so the layout must declare those
        // ids with that class or the lookup throws IllegalStateException.
        target.image_first = Utils.findRequiredViewAsType(source, R.id.image_first, "field 'image_first'", SimpleDraweeView.class);
        target.image_second = Utils.findRequiredViewAsType(source, R.id.image_second, "field 'image_second'", SimpleDraweeView.class);
        target.image_third = Utils.findRequiredViewAsType(source, R.id.image_third, "field 'image_third'", SimpleDraweeView.class);
        target.icon_gif_first = Utils.findRequiredViewAsType(source, R.id.icon_gif_first, "field 'icon_gif_first'", SimpleDraweeView.class);
        target.icon_gif_second = Utils.findRequiredViewAsType(source, R.id.icon_gif_second, "field 'icon_gif_second'", SimpleDraweeView.class);
        target.icon_gif_third = Utils.findRequiredViewAsType(source, R.id.icon_gif_third, "field 'icon_gif_third'", SimpleDraweeView.class);
        // The containers come from R.id.rl_first, rl_second and rl_third, while the topic holder
        // binds its same-named fields to rl_image_first and the like, so each holder expects its
        // own layout ids.
        target.rl_image_first = Utils.findRequiredViewAsType(source, R.id.rl_first, "field 'rl_image_first'", RelativeLayout.class);
        target.rl_image_second = Utils.findRequiredViewAsType(source, R.id.rl_second, "field 'rl_image_second'", RelativeLayout.class);
        target.rl_image_third = Utils.findRequiredViewAsType(source, R.id.rl_third, "field 'rl_image_third'", RelativeLayout.class);
        target.ll_image = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'll_image'", LinearLayout.class);
        target.tv_image_num = Utils.findRequiredViewAsType(source, R.id.tv_image_num, "field 'tv_image_num'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copies target into a local before nulling it, so the check and the clearing below work
        // on one reference.
        HomeMainAdapter$HomeThreeImageViewHolder target = this.target;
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
