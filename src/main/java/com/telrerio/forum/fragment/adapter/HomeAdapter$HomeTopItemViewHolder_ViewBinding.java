/*
 * Fills the five view fields of a HomeAdapter$HomeTopItemViewHolder from source and clears them in
 * unbind. Each lookup casts to the field's widget class, so a layout whose ID holds another widget
 * type fails with IllegalStateException at construction. unbind throws if the bindings were
 * already cleared.
 */
package com.telrerio.forum.fragment.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telrerio.forum.R;
import com.telrerio.forum.wedgit.CircleIndicator;
import com.telrerio.forum.wedgit.CycleViewPager;
import com.telrerio.forum.wedgit.QfRelativeLayout;

import butterknife.internal.Utils;

public class HomeAdapter$HomeTopItemViewHolder_ViewBinding implements Unbinder {
    public HomeAdapter$HomeTopItemViewHolder target;

    public HomeAdapter$HomeTopItemViewHolder_ViewBinding(HomeAdapter$HomeTopItemViewHolder target, View source) {
        this.target = target;

        // homeViewPager is read from R.id.home_viewpager, which is spelled differently from the
        // field, so search layouts for the ID rather than the field name.
        target.homeViewPager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'homeViewPager'", CycleViewPager.class);
        target.rl_topad = Utils.findRequiredViewAsType(source, R.id.rl_topad, "field 'rl_topad'", QfRelativeLayout.class);
        // The field is spelled circleIndiator while its ID is R.id.circleIndicator; other Java
        // code has to use the field's spelling.
        target.circleIndiator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndiator'", CircleIndicator.class);
        target.tv_ad_title = Utils.findRequiredViewAsType(source, R.id.tv_ad_title, "field 'tv_ad_title'", TextView.class);
        target.ll_top_ad_title = Utils.findRequiredViewAsType(source, R.id.ll_top_ad_title, "field 'll_top_ad_title'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomeAdapter$HomeTopItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeViewPager = null;
        target.rl_topad = null;
        target.circleIndiator = null;
        target.tv_ad_title = null;
        target.ll_top_ad_title = null;
    }
}
