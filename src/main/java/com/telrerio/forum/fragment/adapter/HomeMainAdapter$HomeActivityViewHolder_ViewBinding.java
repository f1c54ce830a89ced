/*
 * Binds the four views of an activity row into a HomeMainAdapter$HomeActivityViewHolder from one
 * source view and clears them in unbind(), which can run only once.
 */
package com.telrerio.forum.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telrerio.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.internal.Utils;

public class HomeMainAdapter$HomeActivityViewHolder_ViewBinding implements Unbinder {
    public HomeMainAdapter$HomeActivityViewHolder target;

    /**
     * The lookup order differs from the holder's field order, which does not matter because each
     * call is independent; a missing or wrongly typed view throws and stops binding at that point.
     */
    public HomeMainAdapter$HomeActivityViewHolder_ViewBinding(HomeMainAdapter$HomeActivityViewHolder target,
        View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.icon_spread = Utils.findRequiredViewAsType(source, R.id.icon_spread, "field 'icon_spread'", ImageView.class);
        target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        HomeMainAdapter$HomeActivityViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.icon_spread = null;
        target.tv_source = null;
        target.image = null;
    }
}
