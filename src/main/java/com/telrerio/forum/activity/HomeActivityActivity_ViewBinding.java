/*
 * Binds the four required views of HomeActivityActivity from a source view by resource id, and
 * clears them again on unbind. Each lookup reports the quoted field name if the view is missing or
 * has another type. unbind may run only once: a second call throws IllegalStateException because
 * target was already cleared.
 */
package com.telrerio.forum.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.telrerio.forum.R;

import butterknife.internal.Utils;

public class HomeActivityActivity_ViewBinding implements Unbinder {
  public HomeActivityActivity target;

  public HomeActivityActivity_ViewBinding(HomeActivityActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    HomeActivityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail.
    this.target = null;

    target.recyclerView = null;
    target.swiperefreshlayout = null;
    target.btn_back = null;
    target.toolbar = null;
  }
}
