/*
 * Binds a collection row holder's four typed views and its divider from the item view by id, and
 * unbind releases them. A row layout missing any of the five ids fails when the holder is built.
 */
package com.telrerio.forum.activity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telrerio.forum.R;

import butterknife.internal.Utils;

public class CollectionListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public CollectionListAdapter$ViewHolder target;

  public CollectionListAdapter$ViewHolder_ViewBinding(CollectionListAdapter$ViewHolder target,
      View source) {
    this.target = target;

    target.all_container = Utils.findRequiredViewAsType(source, R.id.all_container, "field 'all_container'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvReadNum = Utils.findRequiredViewAsType(source, R.id.tv_read_num, "field 'tvReadNum'", TextView.class);
    // The divider is kept as a plain View, so it is found without the type check the other fields
    // get.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    CollectionListAdapter$ViewHolder target = this.target;
    // Unbinding twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.all_container = null;
    target.tvTitle = null;
    target.tvUsername = null;
    target.tvReadNum = null;
    target.divider = null;
  }
}
