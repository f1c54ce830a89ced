/*
 * Fills and clears the nine view fields of a HomeAdapter$HomeOneImageNormalViewHolder. The
 * constructor resolves each R.id inside source and casts it to the field type. A missing view or a
 * wrong widget type throws IllegalStateException naming the field, and fields bound before the
 * failure stay set. unbind can run only once per binding.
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

public class HomeAdapter$HomeOneImageNormalViewHolder_ViewBinding implements Unbinder {
    public HomeAdapter$HomeOneImageNormalViewHolder target;

    public HomeAdapter$HomeOneImageNormalViewHolder_ViewBinding(HomeAdapter$HomeOneImageNormalViewHolder target, View source) {
        this.target = target;

        // The field name and the ID differ: rl_img is read from R.id.rl_image, so renaming the
        // layout ID means editing this line, not the field.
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
        HomeAdapter$HomeOneImageNormalViewHolder target = this.target;
        // this.target becomes null before the fields are cleared, so a second unbind throws
        // instead of clearing an already empty holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
