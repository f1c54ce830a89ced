/*
 * Wires MultipleSelectActivity's views from a root view. It looks up the toolbar, the list and the
 * publish text by id, casting each to its field type, and routes clicks on the publish text and
 * rl_finish to the activity's onClick through debouncing listeners. unbind clears those fields and
 * listeners and can run only once; a second call throws IllegalStateException.
 */
package com.telrerio.forum.activity.Forum;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrerio.forum.R;

public class MultipleSelectActivity_ViewBinding implements Unbinder {
    public MultipleSelectActivity target;

    public View finishView;
    public View publishView;

    public MultipleSelectActivity_ViewBinding(final MultipleSelectActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.publish_forum_toolbar, "field 'toolbar'", Toolbar.class);
        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_forum_publish, "field 'tv_forum_publish' and method 'onClick'");
        target.tv_forum_publish = Utils.castView(view, R.id.tv_forum_publish, "field 'tv_forum_publish'", TextView.class);
        // The publish view is kept here so unbind can still detach its listener after the activity
        // field is set to null.
        publishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // rl_finish is bound only for its click, so no activity field holds it.
        view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MultipleSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rv_content = null;
        target.tv_forum_publish = null;

        publishView.setOnClickListener(null);
        publishView = null;
        finishView.setOnClickListener(null);
        finishView = null;
    }
}
