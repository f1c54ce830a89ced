/*
 * Sets tv_message on NoDataAdapter.ViewHolder from the row view by required lookup and clears it
 * on unbind. A second unbind throws IllegalStateException because target is already null.
 */
package com.telrerio.forum.fragment.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telrerio.forum.R;

import butterknife.internal.Utils;

public class NoDataAdapter$ViewHolder_ViewBinding implements Unbinder {

  public NoDataAdapter.ViewHolder target;

  public NoDataAdapter$ViewHolder_ViewBinding(NoDataAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
  }

  @Override
  public void unbind() {
    NoDataAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_message = null;
  }
}
