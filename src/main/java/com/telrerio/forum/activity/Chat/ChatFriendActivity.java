/*
 * Pages through the user's make-friends messages ten at a time, appending each page to the list
 * the adapter shows. The adapter footer carries the paging state. loadData sets it to loading, a
 * good page sets it to load-more or no-more, and the callback's failure hook sets it to retry.
 * Scroll-driven loads fire only while it reads load-more.
 */
package com.telrerio.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.chat.ChatFriendEntity;

import java.util.ArrayList;
import java.util.List;

import app.chat.adapter.ChatFriendAdapter;
import app.network.api.ApiPaths;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * The make-friends messages sent to the user (message/jiaoyou-message-list), page by page in
 * ChatFriendAdapter: scrolling to the footer loads the next page, its retry loads the page again.
 */
public class ChatFriendActivity extends BaseActivity {

    private static final int PAGE_SIZE = 10;

    public List<ChatFriendEntity.ChatFriendData> friends = new ArrayList<>();
    public ChatFriendAdapter adapter;
    public RecyclerView recyclerView;
    public int page = 1;
    public boolean loading;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setListScreen(R.string.chat_friend_title);
        // Retrying from the footer goes through retryHandler with the loading state and then calls
        // loadData.
        adapter = new ChatFriendAdapter(this, friends, retryHandler(ChatFriendAdapter.FOOTER_VIEW_STATE_LOADING, this::loadData));
        // The scroll trigger is gated on the footer reading load-more, so the no-more, loading and
        // retry states stop scrolling from starting a load.
        recyclerView = pageOn(showList(new LinearLayoutManager(this), adapter),
                () -> adapter.footerState == ChatFriendAdapter.FOOTER_VIEW_STATE_LOADMORE, this::loadData);
    }

    /** Loads the next page. */
    public void loadData() {
        // A request already in flight makes this a no-op; the flag is cleared by the last runnable
        // given to PageCallback.
        if (loading) {
            return;
        }
        loading = true;
        adapter.setFooterState(ChatFriendAdapter.FOOTER_VIEW_STATE_LOADING);
        HttpRequest.get(ApiPaths.message_jiaoyou_message_list).param("uid", UserSession.getInstance().getUid()).param("page", page)
                .execute(new PageCallback<ChatFriendEntity>(page,
                        () -> adapter.setFooterState(ChatFriendAdapter.FOOTER_VIEW_STATE_RETRY), () -> loading = false) {
                    @Override
                    public void onSuccess(ChatFriendEntity reply) {
                        if (reply.getRet() != 0) {
                            pageFailed(reply.getRet());
                            return;
                        }
                        // A missing data array counts as an empty page.
                        List<ChatFriendEntity.ChatFriendData> data = reply.getData() != null ? reply.getData() : new ArrayList<>();
                        // An empty first page means there is nothing at all, so the empty view
                        // shows and the footer is not touched.
                        if (page == 1 && (data == null || data.isEmpty())) {
                            loadingView.showEmpty();
                            return;
                        }
                        loadingView.dismissLoadingView();
                        friends.addAll(data);
                        page++;
                        adapter.notifyDataSetChanged();
                        // A short page ends paging: 10 items give load-more, 7 give no-more.
                        adapter.setFooterState(data.size() < PAGE_SIZE
                                ? ChatFriendAdapter.FOOTER_VIEW_STATE_NOMORE : ChatFriendAdapter.FOOTER_VIEW_STATE_LOADMORE);
                    }
                });
    }
}
