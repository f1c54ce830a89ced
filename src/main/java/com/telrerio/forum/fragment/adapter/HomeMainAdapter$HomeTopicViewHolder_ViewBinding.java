/*
 * Resolves the fourteen views of a topic row against one source view and stores them in a
 * HomeMainAdapter$HomeTopicViewHolder; unbind() later sets the same fourteen fields to null. The
 * stored target is the only state, and it decides whether unbind() may run: the first call clears
 * it and any later call throws IllegalStateException.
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

public class HomeMainAdapter$HomeTopicViewHolder_ViewBinding implements Unbinder {
    public HomeMainAdapter$HomeTopicViewHolder target;

    /**
     * A missing id or a view of another class makes the required-view helper throw, so the holder
     * is either bound completely or construction fails partway with the fields bound so far left
     * set.
     */
    public HomeMainAdapter$HomeTopicViewHolder_ViewBinding(HomeMainAdapter$HomeTopicViewHolder target,
        View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.icon_spread = Utils.findRequiredViewAsType(source, R.id.icon_spread, "field 'icon_spread'", ImageView.class);
        target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
        // These containers use the rl_image_* ids, unlike the three-image holder, whose same-named
        // fields use rl_first, rl_second and rl_third.
        target.rl_image_first = Utils.findRequiredViewAsType(source, R.id.rl_image_first, "field 'rl_image_first'", RelativeLayout.class);
        target.rl_image_second = Utils.findRequiredViewAsType(source, R.id.rl_image_second, "field 'rl_image_second'", RelativeLayout.class);
        target.rl_image_third = Utils.findRequiredViewAsType(source, R.id.rl_image_third, "field 'rl_image_third'", RelativeLayout.class);
        target.image_first = Utils.findRequiredViewAsType(source, R.id.image_first, "field 'image_first'", SimpleDraweeView.class);
        target.image_second = Utils.findRequiredViewAsType(source, R.id.image_second, "field 'image_second'", SimpleDraweeView.class);
        target.image_third = Utils.findRequiredViewAsType(source, R.id.image_third, "field 'image_third'", SimpleDraweeView.class);
        // The three overlay views are typed SimpleDraweeView, so layouts must use that class for
        // those ids.
        target.icon_gif_first = Utils.findRequiredViewAsType(source, R.id.icon_gif_first, "field 'icon_gif_first'", SimpleDraweeView.class);
        target.icon_gif_second = Utils.findRequiredViewAsType(source, R.id.icon_gif_second, "field 'icon_gif_second'", SimpleDraweeView.class);
        target.icon_gif_third = Utils.findRequiredViewAsType(source, R.id.icon_gif_third, "field 'icon_gif_third'", SimpleDraweeView.class);
        target.tv_image_num = Utils.findRequiredViewAsType(source, R.id.tv_image_num, "field 'tv_image_num'", TextView.class);
        target.ll_image = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'll_image'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomeMainAdapter$HomeTopicViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, which keeps the two lists in step;
        // adding a field means adding it in both places.
        target.tv_title = null;
        target.icon_spread = null;
        target.tv_source = null;
        target.rl_image_first = null;
        target.rl_image_second = null;
        target.rl_image_third = null;
        target.image_first = null;
        target.image_second = null;
        target.image_third = null;
        target.icon_gif_first = null;
        target.icon_gif_second = null;
        target.icon_gif_third = null;
        target.tv_image_num = null;
        target.ll_image = null;
    }
}
