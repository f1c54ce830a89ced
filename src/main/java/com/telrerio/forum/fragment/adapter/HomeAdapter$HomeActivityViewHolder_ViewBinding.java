/*
 * Fills and later clears the four view fields of a HomeAdapter$HomeActivityViewHolder. The
 * constructor finds each view by ID in source and casts it, throwing IllegalStateException if one
 * is missing or of another type. unbind nulls its own target first, so calling it twice throws,
 * and then nulls each field.
 */
package com.telrerio.forum.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telrerio.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.internal.Utils;

public class HomeAdapter$HomeActivityViewHolder_ViewBinding implements Unbinder {
    public HomeAdapter$HomeActivityViewHolder target;

    public HomeAdapter$HomeActivityViewHolder_ViewBinding(HomeAdapter$HomeActivityViewHolder target, View source) {
        this.target = target;

        // These four IDs are the same ones the topic and one-image holders read, so one set of
        // layout IDs serves all three.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.icon_spread = Utils.findRequiredViewAsType(source, R.id.icon_spread, "field 'icon_spread'", ImageView.class);
        target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        HomeAdapter$HomeActivityViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.icon_spread = null;
        target.tv_source = null;
        target.image = null;
    }
}
