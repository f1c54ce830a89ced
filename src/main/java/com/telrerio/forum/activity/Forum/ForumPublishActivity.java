package com.telrerio.forum.activity.Forum;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * Writes a new thread (a title and a text) in the forum of the extras "fid"/"fname" and posts it
 * (forum/post-new-thread); on success it tells the user and closes.
 */
public class ForumPublishActivity extends BaseActivity {

    public String fid;
    public EditText subjectView;
    public EditText contentView;
    public TextView sendView;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_publish);
        fid = getIntent().getStringExtra("fid");
        String fname = getIntent().getStringExtra("fname");
        ((TextView) findViewById(R.id.tv_screen_title)).setText(TextUtils.isEmpty(fname) ? getString(R.string.forum_publish_title) : fname);
        findViewById(R.id.tv_screen_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        subjectView = (EditText) findViewById(R.id.et_publish_subject);
        contentView = (EditText) findViewById(R.id.et_publish_content);
        sendView = (TextView) findViewById(R.id.tv_publish_send);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    public void publish() {
        String subject = subjectView.getText().toString().trim();
        String content = contentView.getText().toString().trim();
        if (TextUtils.isEmpty(subject) || TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.forum_publish_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        sendView.setEnabled(false);
        HttpRequest.post(ApiPaths.forum_post_new_thread)
                .param("fid", TextUtils.isEmpty(fid) ? "0" : fid)
                .param("uid", UserSession.getInstance().getUid())
                .param("title", subject)
                .param("content", content)
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject reply) {
                        sendView.setEnabled(true);
                        if (reply.getIntValue("ret") != 0) {
                            Toast.makeText(ForumPublishActivity.this, reply.getString("text"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(ForumPublishActivity.this, R.string.forum_publish_done, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        sendView.setEnabled(true);
                        Toast.makeText(ForumPublishActivity.this, getString(R.string.loading_view_failed, id), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
