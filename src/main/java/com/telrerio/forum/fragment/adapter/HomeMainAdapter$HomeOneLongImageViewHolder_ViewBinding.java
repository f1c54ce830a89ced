/*
 * Binds image_large and image_banner of a HomeMainAdapter$HomeOneLongImageViewHolder to views in
 * the source and nulls both in unbind(). unbind() throws if it is called after the target was
 * already cleared.
 */
package com.telrerio.forum.fragment.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.telrerio.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.internal.Utils;

public class HomeMainAdapter$HomeOneLongImageViewHolder_ViewBinding implements Unbinder {
    public HomeMainAdapter$HomeOneLongImageViewHolder target;

    public HomeMainAdapter$HomeOneLongImageViewHolder_ViewBinding(
        HomeMainAdapter$HomeOneLongImageViewHolder target, View source) {
        this.target = target;

        // Both views must exist and be SimpleDraweeView instances, otherwise the required-view
        // helper throws and the holder binding is not completed.
        target.image_large = Utils.findRequiredViewAsType(source, R.id.image_large, "field 'image_large'", SimpleDraweeView.class);
        target.image_banner = Utils.findRequiredViewAsType(source, R.id.image_banner, "field 'image_banner'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        HomeMainAdapter$HomeOneLongImageViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image_large = null;
        target.image_banner = null;
    }
}
