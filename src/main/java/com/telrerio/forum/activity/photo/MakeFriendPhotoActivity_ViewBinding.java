/*
 * Binds rv_content and makes taps on rl_finish call the activity's onClick through a debounced
 * listener. unbind clears the field and the listener, and can run only once.
 */
package com.telrerio.forum.activity.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrerio.forum.R;

public class MakeFriendPhotoActivity_ViewBinding implements Unbinder {
  public MakeFriendPhotoActivity target;

  /**
   * Kept so that unbind can remove the listener it set.
   */
  public View finishView;

  public MakeFriendPhotoActivity_ViewBinding(final MakeFriendPhotoActivity target, View source) {
    this.target = target;

    View view;
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    finishView = view;
    // Taps on rl_finish reach target.onClick through doClick rather than onClick directly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public  void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MakeFriendPhotoActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_content = null;

    finishView.setOnClickListener(null);
    finishView = null;
  }
}
