/*
 * Connects ServiceDetailActivity's view fields to the views found by id in a source view, and
 * routes clicks on the finish and expand containers to target.onClick through debouncing
 * listeners. unbind reverses this by nulling the fields and removing both listeners, and can
 * succeed only once.
 */
package com.telrerio.forum.activity.Chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrerio.forum.R;

public class ServiceDetailActivity_ViewBinding implements Unbinder {


    public ServiceDetailActivity target;

    /**
     * The two clickable views are kept so that unbind can remove their listeners.
     */
    public View rlFinishView;
    public View rlExpandView;

    public ServiceDetailActivity_ViewBinding(final ServiceDetailActivity target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Required lookups fail with an error naming the field and method in this string when the
        // id is absent from the layout.
        View view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rlFinish' and method 'onClick'");
        target.rlFinish = Utils.castView(view, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
        rlFinishView = view;
        // The debouncing listener filters out rapid repeated clicks before forwarding one to
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_expand, "field 'rlExpand' and method 'onClick'");
        target.rlExpand = Utils.castView(view, R.id.rl_expand, "field 'rlExpand'", RelativeLayout.class);
        rlExpandView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ServiceDetailActivity _target = target;
        // target is cleared right after this check, so a second unbind throws.
        if (_target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        _target.toolbar = null;
        _target.rlFinish = null;
        _target.rlExpand = null;
        _target.recyclerView = null;
        _target.swipeRefreshLayout = null;
        rlFinishView.setOnClickListener(null);
        rlFinishView = null;
        rlExpandView.setOnClickListener(null);
        rlExpandView = null;

    }
}
