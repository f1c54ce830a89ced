/*
 * Binds the five views of the top item into a HomeMainAdapter$HomeTopItemViewHolder: a
 * CycleViewPager, a QfRelativeLayout, a CircleIndicator, a title text and its container. unbind()
 * nulls them again and throws if the holder was already cleared.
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

public class HomeMainAdapter$HomeTopItemViewHolder_ViewBinding implements Unbinder {
    public HomeMainAdapter$HomeTopItemViewHolder target;

    public HomeMainAdapter$HomeTopItemViewHolder_ViewBinding(HomeMainAdapter$HomeTopItemViewHolder target,
        View source) {
        this.target = target;

        target.homeViewPager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'homeViewPager'", CycleViewPager.class);
        target.rl_topad = Utils.findRequiredViewAsType(source, R.id.rl_topad, "field 'rl_topad'", QfRelativeLayout.class);
        // The field circleIndiator is bound to R.id.circleIndicator; the two names are spelled
        // differently, so a search for one will not find the other.
        target.circleIndiator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndiator'", CircleIndicator.class);
        target.tv_ad_title = Utils.findRequiredViewAsType(source, R.id.tv_ad_title, "field 'tv_ad_title'", TextView.class);
        target.ll_top_ad_title = Utils.findRequiredViewAsType(source, R.id.ll_top_ad_title, "field 'll_top_ad_title'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Once target is null, a repeated unbind() throws instead of silently doing nothing.
        HomeMainAdapter$HomeTopItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeViewPager = null;
        target.rl_topad = null;
        target.circleIndiator = null;
        target.tv_ad_title = null;
        target.ll_top_ad_title = null;
    }
}
