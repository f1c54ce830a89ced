/*
 * Connects a history row holder's content, author, time, like count, comment count and container
 * views by id, and clears them on unbind. Because the lookups are required, a layout lacking any
 * of the six ids makes binding throw when the holder is created.
 */
package com.telrerio.forum.activity.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telrerio.forum.R;

import butterknife.internal.Utils;

public class ViewHistoryAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  public ViewHistoryAdapter.ItemViewHolder target;

  public ViewHistoryAdapter$ItemViewHolder_ViewBinding(ViewHistoryAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.numLike = Utils.findRequiredViewAsType(source, R.id.num_like, "field 'numLike'", TextView.class);
    target.numComment = Utils.findRequiredViewAsType(source, R.id.num_comment, "field 'numComment'", TextView.class);
    // The adapter sets the row's click listener on this container, and the layout must declare it
    // as a LinearLayout.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ViewHistoryAdapter.ItemViewHolder target = this.target;
    // Clearing is allowed once; the guard makes a repeated unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.userName = null;
    target.time = null;
    target.numLike = null;
    target.numComment = null;
    target.container = null;
  }
}
