/*
 * Shares a ShareEntity to one contact's or group's chat as a text message. init reads the entity
 * and passes it, the handler and the chosen list to ShareContactsAdapter; loadData fills the
 * adapter from user/contacts. A pick reaches shareTo through the handler as message 100. The group
 * screen's result comes back through onActivityResult under REQUEST_SHARE_GROUP. shareText builds
 * the message text, and ShareGroupActivity uses it too.
 */
package com.telrerio.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;
import com.telrerio.forum.entity.chat.ChatRecentlyEntity;
import com.telrerio.forum.entity.chat.ResultContactsEntity;
import com.telrerio.forum.entity.webview.ShareEntity;
import com.telrerio.forum.wedgit.IndexableRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.chat.adapter.ShareContactsAdapter;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.http.request.HttpRequest;

/**
 * Picks the contact to share the entity (extra "shareEntity") with: the user's contacts
 * (user/contacts) in ShareContactsAdapter, one pick at a time. A pick sends the share as a chat
 * message and closes the screen; the adapter's "groups" entry opens ShareGroupActivity, whose
 * share also closes this screen.
 */
public class ShareContactsActivity extends BaseActivity {

    /**
     * onActivityResult acts only on results that come back with this request code.
     */
    public static final int REQUEST_SHARE_GROUP = 100;

    public ShareEntity shareEntity;
    public IndexableRecyclerView recyclerView;
    public ShareContactsAdapter adapter;
    /**
     * Given to the adapter to hold picks; on this screen each pick is sent right away through the
     * handler.
     */
    public List<ChatRecentlyEntity> chosen = new ArrayList<>();

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj carries the picked ChatRecentlyEntity.
            if (msg.what == 100) {
                shareTo((ChatRecentlyEntity) msg.obj);
            }
        }
    };

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_contacts);
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("shareEntity");
        findViewById(R.id.tv_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (IndexableRecyclerView) findViewById(R.id.rv_share_contacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShareContactsAdapter(this, false, handler, chosen, new ArrayList<String>(), shareEntity);
        recyclerView.setAdapter(adapter);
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
        HttpRequest.get(ApiPaths.user_contacts).execute(new JsonCallback<ResultContactsEntity>() {
            @Override
            public void onSuccess(ResultContactsEntity reply) {
                // Missing data counts as a failure even when ret is 0, and in that case the
                // failure view receives 0 as its code.
                if (reply.getRet() != 0 || reply.getData() == null) {
                    loadingView.showFailed(reply.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                // The adapter receives the fixed entries and the contacts as sorted by the
                // IndexableRecyclerView.
                adapter.setContacts(reply.getData().getFixed(), recyclerView.sortContacts(reply.getData()));
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                loadingView.showFailed(id);
            }
        });
    }

    /** Sends the share (title and link) to the chat of a user, or of a group (type 1). */
    public void shareTo(ChatRecentlyEntity chat) {
        // The chat id is the pick's uid.
        EMMessage message = EMMessage.createTxtSendMessage(shareText(shareEntity), chat.getUid());
        // Type 1 marks a group chat; any other type is sent as a one-to-one chat, which is the
        // message's default type.
        if (chat.getType() == 1) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        // The toast and closing follow the send call directly; no send callback is set here.
        EMClient.getInstance().chatManager().sendMessage(message);
        Toast.makeText(this, R.string.share_done, Toast.LENGTH_SHORT).show();
        // RESULT_OK tells the caller the share was sent.
        setResult(RESULT_OK);
        finish();
    }

    /** The text of a shared entity: its title and its link. */
    public static String shareText(ShareEntity entity) {
        // A missing entity gives an empty text.
        if (entity == null) {
            return "";
        }
        String title = entity.getTitle() == null ? "" : entity.getTitle();
        String link = entity.getLink() == null ? "" : entity.getLink();
        // trim removes the space when a part is missing: a title "News" with no link gives "News",
        // and if both are missing the result is "".
        return (title + " " + link).trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the group screen has shared, this screen also closes with RESULT_OK; if the group
        // screen was cancelled, this screen stays open.
        if (requestCode == REQUEST_SHARE_GROUP && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
