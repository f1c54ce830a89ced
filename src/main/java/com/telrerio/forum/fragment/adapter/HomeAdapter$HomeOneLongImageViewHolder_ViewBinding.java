/*
 * Assigns image_large and image_banner of a HomeAdapter$HomeOneLongImageViewHolder from source by
 * ID, casting each to SimpleDraweeView, and nulls both in unbind. The lookup fails with
 * IllegalStateException when either ID is absent or holds another widget type. unbind throws if
 * run twice, because it nulls target before clearing the fields.
 */
package com.telrerio.forum.fragment.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.telrerio.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.internal.Utils;

public class HomeAdapter$HomeOneLongImageViewHolder_ViewBinding implements Unbinder {
    public HomeAdapter$HomeOneLongImageViewHolder target;

    public HomeAdapter$HomeOneLongImageViewHolder_ViewBinding(HomeAdapter$HomeOneLongImageViewHolder target, View source) {
        this.target = target;

        target.image_large = Utils.findRequiredViewAsType(source, R.id.image_large, "field 'image_large'", SimpleDraweeView.class);
        target.image_banner = Utils.findRequiredViewAsType(source, R.id.image_banner, "field 'image_banner'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        HomeAdapter$HomeOneLongImageViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image_large = null;
        target.image_banner = null;
    }
}
