/*
 * Binds the nine view fields of PlateOneImageViewHolder with required typed lookups and clears
 * them on unbind. A missing id or a wrong view type in the row layout makes the constructor throw,
 * and unbind can succeed only once per binding.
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

public class HomeForumHotAdapter$PlateOneImageViewHolder_ViewBinding implements Unbinder {

  public HomeForumHotAdapter$PlateOneImageViewHolder target;

  public HomeForumHotAdapter$PlateOneImageViewHolder_ViewBinding(HomeForumHotAdapter$PlateOneImageViewHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // tv_author and tv_comments_num come from the tv_source and tv_view_num ids. No tv_time lookup
    // is made for this row.
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_author'", TextView.class);
    target.tv_comments_num = Utils.findRequiredViewAsType(source, R.id.tv_view_num, "field 'tv_comments_num'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.tv_image_num = Utils.findRequiredViewAsType(source, R.id.tv_image_num, "field 'tv_image_num'", TextView.class);
    target.icon_spread = Utils.findRequiredViewAsType(source, R.id.icon_spread, "field 'icon_spread'", ImageView.class);
    // icon_gif is looked up as a plain ImageView, while the multi-image row types its GIF markers
    // as SimpleDraweeView.
    target.icon_gif = Utils.findRequiredViewAsType(source, R.id.icon_gif, "field 'icon_gif'", ImageView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    // The field rlImage maps to the snake-case id rl_image.
    target.rlImage = Utils.findRequiredViewAsType(source, R.id.rl_image, "field 'rlImage'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // After this check and reset, every field the constructor set is nulled, so the holder drops
    // its view references.
    HomeForumHotAdapter$PlateOneImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_author = null;
    target.tv_comments_num = null;
    target.image = null;
    target.tv_image_num = null;
    target.icon_spread = null;
    target.icon_gif = null;
    target.ll_bottom = null;
    target.rlImage = null;
  }
}
