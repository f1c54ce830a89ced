/*
 * Looks up the toolbar, two RelativeLayouts, the RecyclerView and the SwipeRefreshLayout in a
 * source view and stores them in the matching fields of a MessageCommentActivity. unbind later
 * clears them, and it works only once.
 */
package com.telrerio.forum.activity.Chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrerio.forum.R;

public class MessageCommentActivity_ViewBinding implements Unbinder {
  public MessageCommentActivity target;

  public MessageCommentActivity_ViewBinding(MessageCommentActivity target, View source) {
    this.target = target;

    // Each lookup is required and typed, so a layout without one of these ids, or with a view of
    // another class, fails here rather than when the activity first uses the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.rl_clean = Utils.findRequiredViewAsType(source, R.id.rl_clean, "field 'rl_clean'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MessageCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind finds it null and throws instead
    // of clearing again.
    this.target = null;

    target.toolbar = null;
    target.rl_finish = null;
    target.rl_clean = null;
    target.recyclerView = null;
    target.swiperefreshlayout = null;
  }
}
