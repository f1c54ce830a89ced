/*
 * Binds the five fields of PlateNoImageViewHolder by required typed lookups against the row view,
 * and nulls them in unbind, which can succeed only once.
 */
package com.telrerio.forum.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telrerio.forum.R;

import butterknife.internal.Utils;

public class HomeForumHotAdapter$PlateNoImageViewHolder_ViewBinding implements Unbinder {

  public HomeForumHotAdapter$PlateNoImageViewHolder target;

  public HomeForumHotAdapter$PlateNoImageViewHolder_ViewBinding(HomeForumHotAdapter$PlateNoImageViewHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // As in the multi-image binding, the author, reply-count and time fields come from the
    // tv_source, tv_view_num and tv_time ids.
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_author'", TextView.class);
    target.tv_comments_num = Utils.findRequiredViewAsType(source, R.id.tv_view_num, "field 'tv_comments_num'", TextView.class);
    target.tv_post_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_post_time'", TextView.class);
    target.icon_spread = Utils.findRequiredViewAsType(source, R.id.icon_spread, "field 'icon_spread'", ImageView.class);
  }

  @Override
  public void unbind() {
    // A repeat call sees null here and throws IllegalStateException before touching any field.
    HomeForumHotAdapter$PlateNoImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_author = null;
    target.tv_comments_num = null;
    target.tv_post_time = null;
    target.icon_spread = null;
  }
}
