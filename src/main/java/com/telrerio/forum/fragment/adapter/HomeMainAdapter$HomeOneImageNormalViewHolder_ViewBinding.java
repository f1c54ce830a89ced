/*
 * Fills a HomeMainAdapter$HomeOneImageNormalViewHolder from the views under one source view and
 * empties it again in unbind(). The target field links the two steps: the constructor sets it and
 * the first unbind() clears it, after which another unbind() throws.
 */
package com.telrerio.forum.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telrerio.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.internal.Utils;

public class HomeMainAdapter$HomeOneImageNormalViewHolder_ViewBinding implements Unbinder {
    public HomeMainAdapter$HomeOneImageNormalViewHolder target;

    /**
     * Every lookup is required: if the layout lacks any of the nine ids, or one of them has
     * another class, IllegalStateException ends the constructor.
     */
    public HomeMainAdapter$HomeOneImageNormalViewHolder_ViewBinding(
        HomeMainAdapter$HomeOneImageNormalViewHolder target, View source) {
        this.target = target;

        // rl_img is found under R.id.rl_image, an id not spelled like the field, so renaming
        // either the field or the layout id means editing this line too.
        target.rl_img = Utils.findRequiredViewAsType(source, R.id.rl_image, "field 'rl_img'", RelativeLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.icon_spread = Utils.findRequiredViewAsType(source, R.id.icon_spread, "field 'icon_spread'", ImageView.class);
        target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
        target.tv_view_num = Utils.findRequiredViewAsType(source, R.id.tv_view_num, "field 'tv_view_num'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
        target.icon_gif = Utils.findRequiredViewAsType(source, R.id.icon_gif, "field 'icon_gif'", ImageView.class);
        target.tv_image_num = Utils.findRequiredViewAsType(source, R.id.tv_image_num, "field 'tv_image_num'", TextView.class);
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomeMainAdapter$HomeOneImageNormalViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing all nine fields lets the views be released with the row even if the holder
        // object itself is kept.
        target.rl_img = null;
        target.tv_title = null;
        target.icon_spread = null;
        target.tv_source = null;
        target.tv_view_num = null;
        target.image = null;
        target.icon_gif = null;
        target.tv_image_num = null;
        target.ll_bottom = null;
    }
}
