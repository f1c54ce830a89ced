package com.telrerio.forum.activity.Chat;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
 * Confirms joining a chat group (extra "gid"): the group's name, description and member count
 * (group/info-for-apply), and a button that joins it (group/apply-add) and closes the screen.
 */
public class JoinGroupConfirmActivity extends BaseActivity {

    public int gid;
    public LinearLayout rows;
    public Button joinButton;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_screen);
        gid = getIntent().getIntExtra("gid", 0);
        ((TextView) findViewById(R.id.tv_list_title)).setText(R.string.join_group_title);
        findViewById(R.id.tv_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rows = (LinearLayout) findViewById(R.id.ll_list_rows);
        LinearLayout form = (LinearLayout) findViewById(R.id.ll_list_form);
        form.setVisibility(View.VISIBLE);
        joinButton = new Button(this);
        joinButton.setText(R.string.join_group_button);
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                join();
            }
        });
        form.addView(joinButton);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }

    public void loadData() {
        loadingView.showLoading();
        HttpRequest.get(ApiPaths.group_info_for_apply).param("gid", gid).execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reply) {
                if (reply.getIntValue("ret") != 0) {
                    loadingView.showFailed(reply.getIntValue("ret"));
                    return;
                }
                loadingView.dismissLoadingView();
                JSONObject group = reply.getJSONObject("data");
                rows.removeAllViews();
                addRow(group.getString("name"));
                addRow(group.getString("desc"));
                addRow(getString(R.string.join_group_members, group.getIntValue("member_num"), group.getIntValue("max_num")));
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                loadingView.showFailed(id);
            }
        });
    }

    /** Joins the group; on success says so and closes the screen. */
    public void join() {
        HttpRequest.post(ApiPaths.group_apply_add).param("gid", gid).param("uid", UserSession.getInstance().getUid())
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject reply) {
                        if (reply.getIntValue("ret") != 0) {
                            Toast.makeText(JoinGroupConfirmActivity.this, reply.getString("text"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(JoinGroupConfirmActivity.this, R.string.join_group_done, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        Toast.makeText(JoinGroupConfirmActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void addRow(String text) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(15);
        row.setPadding(0, 16, 0, 16);
        rows.addView(row);
    }
}
