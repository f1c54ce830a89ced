package com.telrerio.forum.activity.Chat;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;

import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * Adds members to a group (extra "groupId"): the user's contacts (user/contacts), a tap invites
 * that contact (group/invite-user).
 */
public class GroupMemberAddActivity extends BaseActivity {

    public int groupId;
    public LinearLayout rows;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_screen);
        groupId = getIntent().getIntExtra("groupId", 0);
        ((TextView) findViewById(R.id.tv_list_title)).setText(R.string.group_member_add_title);
        findViewById(R.id.tv_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rows = (LinearLayout) findViewById(R.id.ll_list_rows);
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
        HttpRequest.get(ApiPaths.user_contacts).execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reply) {
                if (reply.getIntValue("ret") != 0) {
                    loadingView.showFailed(reply.getIntValue("ret"));
                    return;
                }
                JSONArray list = reply.getJSONObject("data").getJSONArray("list");
                rows.removeAllViews();
                if (list == null || list.isEmpty()) {
                    loadingView.showEmpty();
                    return;
                }
                loadingView.dismissLoadingView();
                for (int i = 0; i < list.size(); i++) {
                    final JSONObject item = list.getJSONObject(i);
                    TextView row = addRow(item.getString("nickname"));
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            invite(item.getIntValue("uid"), item.getString("nickname"));
                        }
                    });
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                loadingView.showFailed(id);
            }
        });
    }

    public TextView addRow(String text) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(15);
        row.setPadding(0, 16, 0, 16);
        rows.addView(row);
        return row;
    }

    /** Invites the contact into the group and says so. */
    public void invite(int uid, final String name) {
        HttpRequest.post(ApiPaths.group_invite_user).param("gid", groupId).param("uids", uid).execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reply) {
                Toast.makeText(GroupMemberAddActivity.this, reply.getIntValue("ret") == 0
                        ? getString(R.string.group_member_added, name) : reply.getString("text"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                Toast.makeText(GroupMemberAddActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
