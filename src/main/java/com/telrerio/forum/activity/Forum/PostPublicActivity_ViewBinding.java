/*
 * Wires PostPublicActivity's views from a root view. Each field is looked up by id and cast to its
 * declared type. Five views (photo, add-image text, publish text, finish button and at icon) get
 * debouncing click listeners that all call the activity's single onClick. These five views are
 * also kept in this object so unbind can detach their listeners. unbind sets every bound activity
 * field and stored view to null and can be used only once: it throws IllegalStateException when
 * the target has already been cleared.
 */
package com.telrerio.forum.activity.Forum;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrerio.forum.R;
import com.telrerio.forum.wedgit.CircleIndicator;
import com.telrerio.forum.wedgit.CustomRecyclerView;
import com.telrerio.forum.wedgit.MyScrollView;
import com.telrerio.forum.wedgit.WrapContentHeightViewPager;

public class PostPublicActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and set to null by unbind; a null value marks the bindings as
     * cleared.
     */
    public PostPublicActivity target;

    public View photoView;
    public View addImageTextView;
    public View atView;
    public View finishView;
    public View publishView;

    public PostPublicActivity_ViewBinding(final PostPublicActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.publish_forum_toolbar, "field 'toolbar'", Toolbar.class);
        target.rv_add_content = Utils.findRequiredViewAsType(source, R.id.rv_add_content, "field 'rv_add_content'", CustomRecyclerView.class);
        // The description names both the field and the method, for the error raised when source
        // has no view with this id.
        view = Utils.findRequiredView(source, R.id.img_photo, "field 'img_photo' and method 'onClick'");
        target.img_photo = Utils.castView(view, R.id.img_photo, "field 'img_photo'", ImageView.class);
        photoView = view;
        // Every listener calls the same onClick, which has to tell the views apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_image_text, "field 'tv_add_image_text' and method 'onClick'");
        target.tv_add_image_text = Utils.castView(view, R.id.tv_add_image_text, "field 'tv_add_image_text'", TextView.class);
        addImageTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without click handling are bound only as fields and need no stored reference.
        target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", CircleIndicator.class);
        target.emoji_viewpager = Utils.findRequiredViewAsType(source, R.id.emoji_viewpager, "field 'emoji_viewpager'", WrapContentHeightViewPager.class);
        target.linFace = Utils.findRequiredViewAsType(source, R.id.lin_face, "field 'linFace'", LinearLayout.class);
        target.imgFace = Utils.findRequiredViewAsType(source, R.id.img_face, "field 'imgFace'", ImageView.class);
        target.sv_root = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'sv_root'", MyScrollView.class);
        view = Utils.findRequiredView(source, R.id.tv_forum_publish, "field 'tv_forum_publish' and method 'onClick'");
        target.tv_forum_publish = Utils.castView(view, R.id.tv_forum_publish, "field 'tv_forum_publish'", TextView.class);
        publishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
        // rl_finish is cast to Button, so the view at this id in the layout has to be a Button.
        target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", Button.class);
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_at, "field 'img_at' and method 'onClick'");
        target.img_at = Utils.castView(view, R.id.img_at, "field 'img_at'", ImageView.class);
        atView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The remaining layout container and tip views are plain field bindings.
        target.activity_publish = Utils.findRequiredViewAsType(source, R.id.activity_publish, "field 'activity_publish'", LinearLayout.class);
        target.rl_tips = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'rl_tips'", RelativeLayout.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    }

    @Override
    public void unbind() {
        PostPublicActivity target = this.target;
        // Reading target and then clearing it makes a repeated call fail at once instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rv_add_content = null;
        target.img_photo = null;
        target.tv_add_image_text = null;
        target.circleIndicator = null;
        target.emoji_viewpager = null;
        target.linFace = null;
        target.imgFace = null;
        target.sv_root = null;
        target.tv_forum_publish = null;
        target.rl_finish = null;
        target.img_at = null;
        target.activity_publish = null;
        target.rl_tips = null;
        target.tv_tips = null;
        target.iv_arrow = null;

        // Listeners are removed through the stored views, because the activity fields were set to
        // null just above.
        photoView.setOnClickListener(null);
        photoView = null;
        addImageTextView.setOnClickListener(null);
        addImageTextView = null;
        publishView.setOnClickListener(null);
        publishView = null;
        finishView.setOnClickListener(null);
        finishView = null;
        atView.setOnClickListener(null);
        atView = null;
    }
}
