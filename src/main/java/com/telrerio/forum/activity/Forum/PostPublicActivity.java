package com.telrerio.forum.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.BaseResultEntity;
import com.telrerio.forum.wedgit.CircleIndicator;
import com.telrerio.forum.wedgit.CustomRecyclerView;
import com.telrerio.forum.wedgit.MyScrollView;
import com.telrerio.forum.wedgit.WrapContentHeightViewPager;

import app.forum.adapter.ForumPagerAdapter;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import butterknife.ButterKnife;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * The post editor of a plate (extra "fid", and "fname" for the title bar): a title and a text,
 * an emoji panel (ForumPagerAdapter pages under a CircleIndicator) opened by the face button, and
 * publish, which sends forum/post-new-thread and closes on success. The views are bound by
 * PostPublicActivity_ViewBinding.
 */
public class PostPublicActivity extends BaseActivity {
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
    public String fid;
    public boolean publishing;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_post_public);
        ButterKnife.bind(this);
        fid = getIntent().getStringExtra("fid");
        String fname = getIntent().getStringExtra("fname");
        titleEdit = (EditText) findViewById(R.id.et_title);
        contentEdit = (EditText) findViewById(R.id.et_content);
        setBaseBackToolbar(toolbar, fname == null ? "" : fname);
        rv_add_content.setLayoutManager(new LinearLayoutManager(this));
        rl_tips.setVisibility(View.GONE);
        linFace.setVisibility(View.GONE);
        emoji_viewpager.setAdapter(new ForumPagerAdapter(getSupportFragmentManager()));
        circleIndicator.setViewPager(emoji_viewpager);
        imgFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linFace.setVisibility(linFace.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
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
            contentEdit.getText().insert(Math.max(contentEdit.getSelectionStart(), 0), "@");
        } else if (id == R.id.img_photo || id == R.id.tv_add_image_text) {
            Toast.makeText(this, R.string.publish_no_image, Toast.LENGTH_SHORT).show();
        }
    }

    public void publish() {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.publish_need_text, Toast.LENGTH_SHORT).show();
            return;
        }
        if (publishing) {
            return;
        }
        publishing = true;
        HttpRequest.post(ApiPaths.forum_post_new_thread).param("uid", UserSession.getInstance().getUid())
                .param("fid", fid == null ? "" : fid)
                .param("title", title)
                .param("content", content)
                .execute(new JsonCallback<BaseResultEntity<Object>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<Object> response) {
                        if (response.getRet() == 0) {
                            Toast.makeText(PostPublicActivity.this, R.string.publish_done, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(PostPublicActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        Toast.makeText(PostPublicActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAfter() {
                        publishing = false;
                    }
                });
    }
}
