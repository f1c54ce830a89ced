package com.telrerio.forum.activity.Pai;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * Publishes a pai (圈子) post: the user's text, sent as side/create; on success it tells the user
 * and closes. Opened by the link paipublishvideo (the publish menu of the tab bar).
 */
public class PaiPublishActivity extends BaseActivity {

    public EditText contentEdit;
    public TextView sendView;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_list_screen);
        ((TextView) findViewById(R.id.tv_list_title)).setText(R.string.pai_publish_title);
        findViewById(R.id.tv_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sendView = (TextView) findViewById(R.id.tv_list_action);
        sendView.setText(R.string.forum_publish_send);
        sendView.setVisibility(View.VISIBLE);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        LinearLayout form = (LinearLayout) findViewById(R.id.ll_list_form);
        form.setVisibility(View.VISIBLE);
        contentEdit = new EditText(this);
        contentEdit.setHint(R.string.pai_publish_hint);
        contentEdit.setMinLines(4);
        form.addView(contentEdit);
    }

    public void publish() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.pai_publish_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        sendView.setEnabled(false);
        HttpRequest.post(ApiPaths.side_create)
                .param("uid", UserSession.getInstance().getUid())
                .param("content", content)
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject reply) {
                        sendView.setEnabled(true);
                        if (reply.getIntValue("ret") != 0) {
                            Toast.makeText(PaiPublishActivity.this, reply.getString("text"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(PaiPublishActivity.this, R.string.forum_publish_done, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        sendView.setEnabled(true);
                        Toast.makeText(PaiPublishActivity.this, getString(R.string.loading_view_failed, id), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
