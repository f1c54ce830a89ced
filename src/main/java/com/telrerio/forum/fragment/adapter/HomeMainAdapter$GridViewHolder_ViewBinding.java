/*
 * Looks up each view of a grid row by its resource id and writes it into the matching public field
 * of a HomeMainAdapter$GridViewHolder, then undoes that in unbind(). The constructor does every
 * lookup at once against the given source view and keeps the holder in target. unbind() uses that
 * shared field to tell whether clearing has already happened. Calls must come in order:
 * constructor first, then unbind() at most once.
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

public class HomeMainAdapter$GridViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind(); a null here is what makes a second unbind() throw.
     */
    public HomeMainAdapter$GridViewHolder target;

    /**
     * Each lookup uses ButterKnife's required-view helper, which throws IllegalStateException if
     * the id is absent under source or the view is not of the requested class; the quoted string
     * only names the field in that message. The holder is either fully bound, or the constructor
     * throws partway and leaves the fields bound so far already set.
     */
    public HomeMainAdapter$GridViewHolder_ViewBinding(HomeMainAdapter$GridViewHolder target, View source) {
        this.target = target;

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
        // dividerSite is declared as View, so the untyped lookup is used and no class check
        // happens; the same applies to dividerWeather.
        target.dividerSite = Utils.findRequiredView(source, R.id.divider_site, "field 'dividerSite'");
        target.spaceGrid = Utils.findRequiredViewAsType(source, R.id.space_grid, "field 'spaceGrid'", Space.class);
        target.dividerWeather = Utils.findRequiredView(source, R.id.divider_weather, "field 'dividerWeather'");
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", AutoTextView.class);
        target.sdv_image_title = Utils.findRequiredViewAsType(source, R.id.sdv_image_title, "field 'sdv_image_title'", SimpleDraweeView.class);
        target.linHot = Utils.findRequiredViewAsType(source, R.id.lin_hot, "field 'linHot'", LinearLayout.class);
    }

    /**
     * Copies the holder into a local before clearing the field, so the null check and the clearing
     * act on one value; the first call nulls target, so a second call finds null and throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        HomeMainAdapter$GridViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view reference so the holder no longer keeps the row's views alive; any
        // later access through the holder must handle null.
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
