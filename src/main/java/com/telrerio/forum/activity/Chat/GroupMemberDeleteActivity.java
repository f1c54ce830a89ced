/*
 * Lists a group's members in a RecyclerView and removes one per tap. Every answer to a removal,
 * success or not, is followed by a fresh loadData, so the list is reloaded from the server rather
 * than edited locally. A failed request leaves the list as it is.
 */
package com.telrerio.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.chat.ContactsDetailEntity;

import java.util.ArrayList;
import java.util.List;

import adapter.album.ContactsAdapter;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * Removes members from a group (extra "groupId"): the members (group/group-user-list) but its
 * owner, in ContactsAdapter; a tap removes that member (group/del-user) and shows the others.
 */
public class GroupMemberDeleteActivity extends BaseActivity {

    public int groupId;
    public RecyclerView memberList;
    public ContactsAdapter adapter;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_screen);
        groupId = getIntent().getIntExtra("groupId", 0);
        ((TextView) findViewById(R.id.tv_list_title)).setText(R.string.group_member_delete_title);
        findViewById(R.id.tv_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ContactsAdapter(this);
        adapter.setOnItemClickListener(new ContactsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ContactsDetailEntity model) {
                remove(model);
            }
        });
        memberList = showList(new LinearLayoutManager(this), adapter);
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
        HttpRequest.get(ApiPaths.group_group_user_list).param("gid", groupId).execute(new ScreenCallback() {
            @Override
            public void onData(JSONObject reply) {
                List<ContactsDetailEntity> members = new ArrayList<>();
                // Members with is_admin 1 are dropped, so they never appear and can't be tapped
                // for removal; e.g. an admin and two members give two rows.
                for (ContactsDetailEntity member : reply.getJSONArray("data").toJavaList(ContactsDetailEntity.class)) {
                    if (member.getIs_admin() != 1) {
                        members.add(member);
                    }
                }
                // The adapter is set before the empty check, so after the last member is removed
                // the old rows are cleared instead of staying behind the empty view.
                adapter.setItems(members);
                if (members.isEmpty()) {
                    loadingView.showEmpty();
                } else {
                    loadingView.dismissLoadingView();
                }
            }
        });
    }

    /** Removes the member from the group, says so and shows the members left. */
    public void remove(final ContactsDetailEntity member) {
        // One member's uid is sent per request.
        HttpRequest.post(ApiPaths.group_del_user).param("gid", groupId).param("uids", member.getUid()).execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reply) {
                // ret 0 names the removed member; any other ret shows the server's text.
                Toast.makeText(GroupMemberDeleteActivity.this, reply.getIntValue("ret") == 0
                        ? getString(R.string.group_member_deleted, member.getNickname()) : reply.getString("text"), Toast.LENGTH_SHORT).show();
                // Reloads in both cases so the rows match the group again; removing the only
                // listed member ends on the empty view.
                loadData();
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                // No reload on a failed request, so the tapped member stays listed.
                Toast.makeText(GroupMemberDeleteActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
