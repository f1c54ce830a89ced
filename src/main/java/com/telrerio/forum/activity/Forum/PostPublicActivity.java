/*
 * The post editor's state lives here: the text fields, fid from the extras, the photo list shared
 * with AttachAdapter, and a publishing flag. publish checks the title and text, builds the
 * forum/post-new-thread request, and lets a subclass add parameters through addPublishParams. On
 * ret 0 it calls onPublished. Subclasses override these hooks and publish itself. onClick routes
 * taps by view id. The photo picker's result adds file URLs until the list holds MAX_PHOTOS.
 */
package com.telrerio.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.photo.PhotoActivity;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.entity.common.CommonAttachEntity;
import com.telrerio.forum.wedgit.CircleIndicator;
import com.telrerio.forum.wedgit.CustomRecyclerView;
import com.telrerio.forum.wedgit.MyScrollView;
import com.telrerio.forum.wedgit.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.forum.adapter.HotThreadPagerAdapter;
import app.forum.adapter2.AttachAdapter;
import app.forum.core.callback.JsonCallback;
import app.forum.drag.ItemDragCallback;
import app.forum.drag.RecyclerLongPressListener;
import app.network.api.ApiPaths;
import butterknife.ButterKnife;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * The post editor, whose views PostPublicActivity_ViewBinding binds (the forum publish screen,
 * {@link ForumPublishActivity}, is this editor with its forum): a title and a text, an emoji panel
 * (HotThreadPagerAdapter's pages of the emoji table under a CircleIndicator) opened by the face button, "@", the post's
 * photos picked with PhotoActivity (shown with AttachAdapter; a long press drags one to another
 * place, a swipe takes it out), and publish, which sends forum/post-new-thread.
 */
public class PostPublicActivity extends BaseActivity {
    /** Request code of the photo picker for the post's own photos. */
    public static final int REQUEST_PHOTOS = 520;
    /** The extra under which the photo picker hands back the picked paths (a list of strings). */
    public static final String PICKED_PATHS = "photo_list";
    /** The most photos a post takes. */
    public static final int MAX_PHOTOS = 9;

    public Toolbar toolbar;
    public CustomRecyclerView rv_add_content;
    public ImageView img_photo;
    public TextView tv_add_image_text;
    public CircleIndicator circleIndicator;
    public WrapContentHeightViewPager emoji_viewpager;
    public LinearLayout linFace;
    public ImageView imgFace;
    public MyScrollView sv_root;
    public TextView tv_forum_publish;
    public Button rl_finish;
    public ImageView img_at;
    public LinearLayout activity_publish;
    public RelativeLayout rl_tips;
    public TextView tv_tips;
    public ImageView iv_arrow;

    public EditText titleEdit;
    public EditText contentEdit;
    /**
     * May be null, in which case publish sends an empty string for it.
     */
    public String fid;
    /**
     * Blocks a second request while one is running, and is cleared in onAfter.
     */
    public boolean publishing;
    /**
     * Shared with photoAdapter as the same list, so each change here is followed by a notify call.
     */
    public List<CommonAttachEntity> photos = new ArrayList<>();
    public AttachAdapter photoAdapter;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_post_public);
        // Fills toolbar, rl_tips and the other bound view fields, which are null before this call.
        ButterKnife.bind(this);
        fid = getIntent().getStringExtra("fid");
        String fname = getIntent().getStringExtra("fname");
        // The two text fields are not bound, so they are looked up by id.
        titleEdit = (EditText) findViewById(R.id.et_title);
        contentEdit = (EditText) findViewById(R.id.et_content);
        setBaseBackToolbar(toolbar, fname == null ? "" : fname);
        // Hidden for a plain post. A subclass shows it after calling super.init.
        rl_tips.setVisibility(View.GONE);
        linFace.setVisibility(View.GONE);
        emoji_viewpager.setAdapter(new HotThreadPagerAdapter(getSupportFragmentManager()));
        circleIndicator.setViewPager(emoji_viewpager);
        imgFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linFace.setVisibility(linFace.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        showPhotos();
    }

    /** The post's photos in a grid: a tap shows them (AttachAdapter), a long press drags one, a swipe removes it. */
    public void showPhotos() {
        // Four photos per row.
        rv_add_content.setLayoutManager(new GridLayoutManager(this, 4));
        photoAdapter = new AttachAdapter(this, photos);
        rv_add_content.setAdapter(photoAdapter);
        final ItemTouchHelper dragHelper = new ItemTouchHelper(new ItemDragCallback(new ItemDragCallback.ItemMoveListener() {
            @Override
            public void onItemMoved(RecyclerView.ViewHolder dragHolder, int fromPosition, int toPosition) {
                // The list is reordered before notifying, so the grid and the order of attaches in
                // publish always agree.
                Collections.swap(photos, fromPosition, toPosition);
                photoAdapter.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onItemSwiped(int position) {
                // Removed from the list first, so the swiped photo is no longer sent.
                photos.remove(position);
                photoAdapter.notifyItemRemoved(position);
            }
        }));
        dragHelper.attachToRecyclerView(rv_add_content);
        rv_add_content.addOnItemTouchListener(new RecyclerLongPressListener(rv_add_content) {
            @Override
            public void onItemClicked(RecyclerView.ViewHolder vh) {
                // a tap is the photo's own: it opens the viewer
            }

            @Override
            public void onItemLongClicked(RecyclerView.ViewHolder vh) {
                // The drag starts only on a long press.
                dragHelper.startDrag(vh);
            }
        });
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_finish) {
            finish();
        } else if (id == R.id.tv_forum_publish) {
            publish();
        } else if (id == R.id.img_at) {
            // Inserts at the cursor. A selection start of -1 (no cursor) is clamped to 0, the
            // start of the text.
            contentEdit.getText().insert(Math.max(contentEdit.getSelectionStart(), 0), "@");
        } else if (id == R.id.img_photo || id == R.id.tv_add_image_text) {
            // No picker opens once the list is full.
            if (photos.size() >= MAX_PHOTOS) {
                Toast.makeText(this, getString(R.string.publish_photo_limit, MAX_PHOTOS), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, PhotoActivity.class);
            // The picker may return only the remaining room; for example, at most 2 with 7 photos
            // already in the list.
            intent.putExtra("PHOTO_NUM", MAX_PHOTOS - photos.size());
            startActivityForResult(intent, REQUEST_PHOTOS);
        }
    }

    /** The paths that the photo picker hands back. */
    public static List<String> pickedPaths(Intent data) {
        // Returns an empty list for a null intent or a missing extra, so callers can loop without
        // null checks.
        List<String> paths = data == null ? null : data.getStringArrayListExtra(PICKED_PATHS);
        return paths == null ? new ArrayList<String>() : paths;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTOS && resultCode == RESULT_OK) {
            for (String path : pickedPaths(data)) {
                // Paths beyond the limit are dropped. With 8 photos and 3 paths picked, only the
                // first path is added.
                if (photos.size() < MAX_PHOTOS) {
                    CommonAttachEntity photo = new CommonAttachEntity();
                    photo.setUrl("file://" + path);
                    photos.add(photo);
                }
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    /** Adds what a kind of post sends beside its title, text and photos. */
    public void addPublishParams(HttpRequest request) {
    }

    /** After the server has stored the post. */
    public void onPublished() {
        Toast.makeText(this, R.string.publish_done, Toast.LENGTH_SHORT).show();
        finish();
    }

    public void publish() {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        // Both the title and the text must be non-empty after trimming.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.publish_need_text, Toast.LENGTH_SHORT).show();
            return;
        }
        // The text check comes first, so an empty post shows its hint even while a request is
        // running.
        if (publishing) {
            return;
        }
        publishing = true;
        List<String> attaches = new ArrayList<>();
        for (CommonAttachEntity photo : photos) {
            attaches.add(photo.getUrl());
        }
        HttpRequest request = HttpRequest.post(ApiPaths.forum_post_new_thread).param("uid", UserSession.getInstance().getUid())
                .param("fid", fid == null ? "" : fid)
                .param("title", title)
                .param("content", content)
                .param("attaches", JSON.toJSONString(attaches));
        // Subclass parameters are added after the common ones and before the request runs.
        addPublishParams(request);
        request.execute(new JsonCallback<BaseResultEntity<Object>>() {
            @Override
            public void onSuccess(BaseResultEntity<Object> response) {
                if (response.getRet() == 0) {
                    onPublished();
                } else {
                    // A non-zero ret shows the server's text and leaves the editor open for
                    // another try.
                    Toast.makeText(PostPublicActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                Toast.makeText(PostPublicActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAfter() {
                // The flag is cleared here after both success and error, which allows publish
                // again.
                publishing = false;
            }
        });
    }
}
