/*
 * Shows the comment notices in a list that grows page by page, with pull to refresh and a clear
 * action. lastId is the cursor shared by every request: 0 means the first page, and after each
 * non-empty page it holds the id of that page's last item. getData is the single loader; init, the
 * refresh gesture, the retry button and the adapter's footer messages (through the handler) all
 * call it. The loading flag lets only one request run at a time. clearMessages sends the current
 * cursor and, on success, resets the cursor and empties the list.
 */
package com.telrerio.forum.activity.Chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.telrerio.forum.R;
import com.telrerio.forum.activity.Chat.adapter.MessageLikeAdapter;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.chat.ChatMessageEntity;

import java.util.ArrayList;
import java.util.List;

import com.app.base.api.ServiceDetailRequest;
import app.forum.core.callback.JsonCallback;
import lib.http.request.HttpRequest;

/**
 * The "comment" notices, the twin of MessageLikeActivity: pages of message/message-list of type
 * {@link #TYPE_COMMENT} by the last id seen, in MessageLikeAdapter; pull to refresh, the footer
 * loads more, "clean" deletes them.
 */
public class MessageCommentActivity extends BaseActivity {

    /** The message type of comment notices. */
    public static final String TYPE_COMMENT = "3";
    /**
     * Footer messages the adapter posts to the handler: 1103 retries a failed page and 1104 loads
     * the next one; both call getData.
     */
    public static final int FOOTVIEW_GET_DATA_AGAIN = 1103;
    public static final int FOOTVIEW_GET_MORE = 1104;

    public Toolbar toolbar;
    public RelativeLayout rl_finish;
    public RelativeLayout rl_clean;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swiperefreshlayout;

    public ServiceDetailRequest<ChatMessageEntity> chatApi = new ServiceDetailRequest<>();
    public List<ChatMessageEntity.ChatMessageData> messages = new ArrayList<>();
    public MessageLikeAdapter adapter;
    /**
     * A value of 0 means nothing has been loaded; getData reads it as the first page and
     * clearMessages as an empty list.
     */
    public int lastId = 0;
    public boolean loading = false;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FOOTVIEW_GET_DATA_AGAIN || msg.what == FOOTVIEW_GET_MORE) {
                getData();
            }
        }
    };

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_comment);
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        // The clean action stays hidden until a page with items arrives.
        rl_clean.setVisibility(View.INVISIBLE);
        adapter = new MessageLikeAdapter(this, messages, handler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearMessages();
            }
        });
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor makes getData treat the request as a first page, which
                // clears the list before the new items are added.
                lastId = 0;
                getData();
            }
        });
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        // Marks every message in the "comment" conversation as read; the third argument creates
        // the conversation locally if it does not exist yet.
        EMClient.getInstance().chatManager().getConversation("comment", EMConversation.EMConversationType.Chat, true).markAllMessagesAsRead();
        loadingView.showLoading();
        getData();
    }

    /** Loads the page after lastId (0: the first page). */
    public void getData() {
        // A call made while a request is running is dropped, so the footer and the refresh cannot
        // fetch the same page twice; onAfter clears the flag.
        if (loading) {
            return;
        }
        loading = true;
        // Captured before the request, so the reply is judged by the cursor it was sent with.
        final boolean firstPage = lastId == 0;
        chatApi.getMessageList(TYPE_COMMENT, lastId + "", new JsonCallback<ChatMessageEntity>() {
            @Override
            public void onSuccess(ChatMessageEntity reply) {
                if (reply.getRet() != 0) {
                    // A non-zero ret is shown with that code, the same way a network error is
                    // shown with its id.
                    showError(firstPage, reply.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                List<ChatMessageEntity.ChatMessageData> data = reply.getData();
                // Only the first page replaces the list; later pages are appended.
                if (firstPage) {
                    adapter.clear();
                }
                // With no items, a first page shows the empty view and hides clean, while a later
                // page sets the footer to state 1105.
                if (data == null || data.isEmpty()) {
                    if (firstPage) {
                        rl_clean.setVisibility(View.INVISIBLE);
                        loadingView.showEmpty("暂无内容", true);
                    } else {
                        adapter.setFooterState(1105);
                    }
                    return;
                }
                rl_clean.setVisibility(View.VISIBLE);
                adapter.addData(data);
                // Advances the cursor: if a page ends with an item of id 41, the next getData
                // sends "41".
                lastId = data.get(data.size() - 1).getId();
                adapter.setFooterState(FOOTVIEW_GET_MORE);
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                showError(firstPage, id);
            }

            @Override
            public void onAfter() {
                // Clears the flag and stops the refresh spinner, so the next getData can start.
                loading = false;
                swiperefreshlayout.setRefreshing(false);
            }
        });
    }

    /**
     * A failed first page replaces the screen with the failure view. A failed later page only sets
     * the footer to 1106 and keeps the items already shown.
     */
    public void showError(boolean firstPage, int code) {
        if (firstPage) {
            loadingView.showFailed(code);
        } else {
            adapter.setFooterState(1106);
        }
    }

    /** Deletes the loaded comment notices. */
    public void clearMessages() {
        // With the cursor at 0 there is nothing shown to clear, so no request is sent.
        if (lastId == 0) {
            Toast.makeText(this, "列表为空", Toast.LENGTH_SHORT).show();
            return;
        }
        chatApi.clearMessageList(TYPE_COMMENT, lastId + "", new JsonCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                Toast.makeText(MessageCommentActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                // After a clear, the cursor and the list start over, so the next refresh loads
                // from the first page.
                lastId = 0;
                adapter.clear();
                rl_clean.setVisibility(View.INVISIBLE);
                loadingView.showEmpty("暂无内容", true);
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                // On failure, the list and the cursor stay as they were.
                Toast.makeText(MessageCommentActivity.this, "删除失败,服务器未响应", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
