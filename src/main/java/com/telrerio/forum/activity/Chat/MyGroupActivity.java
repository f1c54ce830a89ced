/*
 * Shows the groups the user owns above a paged list of all chat groups. init adds relateList to
 * the screen's form and fills it with loadOwnGroups, which is called again after each successful
 * relate. groupList is built with BaseActivity's showList and pageOn, which receive joinAdapter, a
 * condition on its footer state, and loadGroups. loadGroups is the only method here that requests
 * group/list: page holds the next page number, and loading prevents overlapping requests.
 */
package com.telrerio.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.SimpleReplyEntity;
import com.telrerio.forum.entity.chat.ChatGroupConnectedHomePageEntity;
import com.telrerio.forum.entity.chat.GroupsEntity;

import java.util.List;

import app.chat.adapter.GroupJoinAdapter;
import app.chat.adapter.GroupRelateAdapter;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * The message tab's groups entry. On top, the groups the user owns (user/profile-chatgroup) in
 * GroupRelateAdapter, whose "relate" shows a group on the user's home page
 * (user/profile-chatgroup-switch); below, the chat groups (group/list) page by page in
 * GroupJoinAdapter: a row opens the group's page, its button joins it.
 */
public class MyGroupActivity extends BaseActivity {

    /**
     * A page with fewer than 10 groups is taken as the last one.
     */
    private static final int PAGE_SIZE = 10;

    public GroupRelateAdapter relateAdapter;
    public GroupJoinAdapter joinAdapter;
    public RecyclerView relateList;
    public RecyclerView groupList;
    /**
     * Page number for the next request. It advances only after a successful page, so a failed page
     * is requested again with the same number.
     */
    public int page = 1;
    public boolean loading;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setListScreen(R.string.my_group_title);
        relateList = new RecyclerView(this);
        relateList.setLayoutManager(new LinearLayoutManager(this));
        relateAdapter = new GroupRelateAdapter(this);
        relateAdapter.setListener(new GroupRelateAdapter.OnRelateClickListener() {
            @Override
            public void onRelateClick(int position, int gid) {
                relate(gid);
            }
        });
        relateList.setAdapter(relateAdapter);
        ((LinearLayout) findViewById(R.id.ll_list_form)).addView(relateList);
        loadOwnGroups();

        // The adapter receives a handler built from code 1103 and loadGroups, the same code these
        // screens use for the footer's retry.
        joinAdapter = new GroupJoinAdapter(this, retryHandler(1103, this::loadGroups));
        // pageOn receives the condition that the footer is in state 1104, and loadGroups as the
        // loader.
        groupList = pageOn(showList(new LinearLayoutManager(this), joinAdapter), () -> joinAdapter.footerState == 1104, this::loadGroups);
    }

    /** The groups the user owns, with whether each shows on the home page. */
    public void loadOwnGroups() {
        HttpRequest.get(ApiPaths.user_profile_chatgroup).param("uid", UserSession.getInstance().getUid())
                .execute(new JsonCallback<ChatGroupConnectedHomePageEntity>() {
                    @Override
                    public void onSuccess(ChatGroupConnectedHomePageEntity reply) {
                        // A non-zero ret leaves the top list as it was.
                        if (reply.getRet() == 0) {
                            List<ChatGroupConnectedHomePageEntity.DataEntity.GroupChatDataList> groups = reply.getData().getList();
                            relateAdapter.updateGroups(groups, false);
                            // The form holding the top list is hidden when the user owns no groups
                            // and shown again once there are some.
                            findViewById(R.id.ll_list_form).setVisibility(groups == null || groups.isEmpty() ? View.GONE : View.VISIBLE);
                        }
                    }
                });
    }

    /** Shows the group on the user's home page. */
    public void relate(int gid) {
        HttpRequest.post(ApiPaths.user_profile_chatgroup_switch).param("uid", UserSession.getInstance().getUid()).param("gid", gid)
                .execute(new JsonCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity reply) {
                        if (reply.getRet() != 0) {
                            Toast.makeText(MyGroupActivity.this, reply.getText(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The switch only shows up after the owned groups are loaded again.
                        loadOwnGroups();
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        Toast.makeText(MyGroupActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** Loads the next page of the groups. */
    public void loadGroups() {
        // A call made while a page is loading is dropped.
        if (loading) {
            return;
        }
        loading = true;
        // The footer shows 1103 while the page loads. The PageCallback receives the page number,
        // an action that sets the footer to 1106, and an action that clears loading.
        joinAdapter.setFooterState(1103);
        HttpRequest.get(ApiPaths.group_list).param("page", page).execute(new PageCallback<GroupsEntity>(page,
                () -> joinAdapter.setFooterState(1106), () -> loading = false) {
            @Override
            public void onSuccess(GroupsEntity reply) {
                if (reply.getRet() != 0) {
                    pageFailed(reply.getRet());
                    return;
                }
                List<GroupsEntity.GroupsList.GroupsData> groups = reply.getData().getList();
                loadingView.dismissLoadingView();
                joinAdapter.addGroups(groups);
                page++;
                // A full page keeps 1104 so more can be loaded. For example, 10 groups gives 1104,
                // while 7 gives 1105 and ends paging.
                joinAdapter.setFooterState(groups.size() < PAGE_SIZE ? 1105 : 1104);
            }
        });
    }
}
