/*
 * Copies views out of a row layout into the public fields of a HomeAdapter$GridViewHolder, and
 * later clears them again. The constructor looks up each view by resource ID inside source and
 * casts it to the field's type, so the layout must contain all twenty-two IDs with matching widget
 * classes. unbind reverses this once: it drops its own reference to the holder, then sets every
 * bound field back to null.
 */
package com.telrerio.forum.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telrerio.forum.R;
import com.telrerio.forum.wedgit.AutoTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.internal.Utils;

public class HomeAdapter$GridViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled; set in the constructor and reset to null by unbind, which relies on
     * that null to detect a second call.
     */
    public HomeAdapter$GridViewHolder target;

    /**
     * Lookups run in field order and stop at the first failure, leaving the fields assigned so far
     * set on target; a missing ID raises IllegalStateException whose message names the field
     * string passed here.
     */
    public HomeAdapter$GridViewHolder_ViewBinding(HomeAdapter$GridViewHolder target, View source) {
        this.target = target;

        // Each quoted string only appears in error messages; the R.id constant alone decides which
        // view is found.
        target.gridOne = Utils.findRequiredViewAsType(source, R.id.grid_one, "field 'gridOne'", LinearLayout.class);
        target.gridTwo = Utils.findRequiredViewAsType(source, R.id.grid_two, "field 'gridTwo'", LinearLayout.class);
        target.gridHolder = Utils.findRequiredViewAsType(source, R.id.grid_holder, "field 'gridHolder'", LinearLayout.class);
        target.ll_site = Utils.findRequiredViewAsType(source, R.id.ll_site, "field 'll_site'", LinearLayout.class);
        target.ll_site_first = Utils.findRequiredViewAsType(source, R.id.ll_site_first, "field 'll_site_first'", LinearLayout.class);
        target.ll_site_second = Utils.findRequiredViewAsType(source, R.id.ll_site_second, "field 'll_site_second'", LinearLayout.class);
        target.ll_site_third = Utils.findRequiredViewAsType(source, R.id.ll_site_third, "field 'll_site_third'", LinearLayout.class);
        target.tv_first_site_title = Utils.findRequiredViewAsType(source, R.id.tv_first_site_title, "field 'tv_first_site_title'", TextView.class);
        target.tv_first_site_content = Utils.findRequiredViewAsType(source, R.id.tv_first_site_content, "field 'tv_first_site_content'", TextView.class);
        target.tv_second_site_title = Utils.findRequiredViewAsType(source, R.id.tv_second_site_title, "field 'tv_second_site_title'", TextView.class);
        target.tv_second_site_content = Utils.findRequiredViewAsType(source, R.id.tv_second_site_content, "field 'tv_second_site_content'", TextView.class);
        target.tv_third_site_title = Utils.findRequiredViewAsType(source, R.id.tv_third_site_title, "field 'tv_third_site_title'", TextView.class);
        target.tv_third_site_content = Utils.findRequiredViewAsType(source, R.id.tv_third_site_content, "field 'tv_third_site_content'", TextView.class);
        target.llWeather = Utils.findRequiredViewAsType(source, R.id.ll_weather, "field 'llWeather'", LinearLayout.class);
        target.imvWeather = Utils.findRequiredViewAsType(source, R.id.imv_weather, "field 'imvWeather'", ImageView.class);
        target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'tvWeather'", TextView.class);
        // dividerSite and dividerWeather are plain View fields, so they use findRequiredView with
        // no cast and accept any widget with these IDs.
        target.dividerSite = Utils.findRequiredView(source, R.id.divider_site, "field 'dividerSite'");
        target.spaceGrid = Utils.findRequiredViewAsType(source, R.id.space_grid, "field 'spaceGrid'", Space.class);
        target.dividerWeather = Utils.findRequiredView(source, R.id.divider_weather, "field 'dividerWeather'");
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", AutoTextView.class);
        target.sdv_image_title = Utils.findRequiredViewAsType(source, R.id.sdv_image_title, "field 'sdv_image_title'", SimpleDraweeView.class);
        target.linHot = Utils.findRequiredViewAsType(source, R.id.lin_hot, "field 'linHot'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The holder is copied to a local first because the field is cleared before the views are.
        HomeAdapter$GridViewHolder target = this.target;
        // A second unbind on the same binding fails here, since the first call already set
        // this.target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the holder no longer references the row's views, and any code
        // reading these fields sees null.
        target.gridOne = null;
        target.gridTwo = null;
        target.gridHolder = null;
        target.ll_site = null;
        target.ll_site_first = null;
        target.ll_site_second = null;
        target.ll_site_third = null;
        target.tv_first_site_title = null;
        target.tv_first_site_content = null;
        target.tv_second_site_title = null;
        target.tv_second_site_content = null;
        target.tv_third_site_title = null;
        target.tv_third_site_content = null;
        target.llWeather = null;
        target.imvWeather = null;
        target.tvWeather = null;
        target.dividerSite = null;
        target.spaceGrid = null;
        target.dividerWeather = null;
        target.tv_content = null;
        target.sdv_image_title = null;
        target.linHot = null;
    }
}
