/*
 * Opens the Hyphenate conversation with one user, creating it if needed, and keeps the screen's
 * message list in step with it. Every change goes through refreshMessages, which refills the
 * shared messages list from the conversation, marks it read and scrolls to the end. It runs on
 * opening, after each send and whenever the listener hears of incoming messages. The listener is
 * added in init and removed in onDestroy, so the screen reacts only while it exists.
 */
package com.telrerio.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.telrerio.forum.R;
import com.telrerio.forum.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.chat.adapter.MessageAdapter;

/**
 * A one-to-one chat (extras "uid", "nickname", "headimagename") over the Hyphenate chat client:
 * the conversation's messages in MessageAdapter, marked read on opening, an input line that sends
 * a text message, and the messages that arrive while the screen is open.
 */
public class ChatActivity extends BaseActivity {

    /** The id of the voice message playing now (VoicePlayClickListener), else null. */
    public String playMsgId;
    public String uid;
    public String nickname;
    public String headImageName;
    public EMConversation conversation;
    public List<EMMessage> messages = new ArrayList<>();
    public MessageAdapter adapter;
    public RecyclerView recyclerView;
    public EditText inputEdit;
    public Button sendButton;

    /**
     * Only incoming messages are acted on; the other callbacks are left empty. Any received batch,
     * whatever conversation it belongs to, reloads this screen's own conversation.
     */
    public final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> received) {
            // refreshMessages changes the adapter and RecyclerView, which Android allows only on
            // the UI thread, so the reload is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshMessages();
                }
            });
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> received) {
        }

        @Override
        public void onMessageRead(List<EMMessage> read) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> delivered) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> recalled) {
        }
    };

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_chat);
        uid = getIntent().getStringExtra("uid");
        nickname = getIntent().getStringExtra("nickname");
        headImageName = getIntent().getStringExtra("headimagename");
        // The uid and name then come from string resources instead of extras.
        if (uid == null && getIntent().getData() != null) { // the customer-service link (DensityUtils.openCustomerService)
            uid = getString(R.string.customer_service_uid);
            nickname = getString(R.string.customer_service_name);
        }
        ((TextView) findViewById(R.id.tv_chat_title)).setText(TextUtils.isEmpty(nickname) ? uid : nickname);
        findViewById(R.id.tv_chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_chat_messages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this same messages list, which refreshMessages refills in place rather
        // than replacing.
        adapter = new MessageAdapter(this, messages);
        recyclerView.setAdapter(adapter);
        inputEdit = (EditText) findViewById(R.id.et_chat_input);
        sendButton = (Button) findViewById(R.id.btn_chat_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(inputEdit.getText().toString().trim());
            }
        });
        // The last argument true creates an empty conversation when none exists yet, so a first
        // chat has one to read. It must be set before refreshMessages runs below.
        conversation = EMClient.getInstance().chatManager().getConversation(uid, EMConversation.EMConversationType.Chat, true);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refreshMessages();
    }

    /** Sends a text message to the user; empty text sends nothing. */
    public void sendText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, uid));
        // Cleared only after the message is handed to the client; the list is then reloaded from
        // the conversation.
        inputEdit.setText("");
        refreshMessages();
    }

    /** Shows the conversation's messages, marks them read and scrolls to the newest. */
    public void refreshMessages() {
        // clear and addAll keep the list object the adapter holds; assigning a new list would
        // leave the adapter showing the old one.
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        conversation.markAllMessagesAsRead();
        adapter.notifyDataSetChanged();
        // Guard for an empty conversation, where size() - 1 would be -1.
        if (!messages.isEmpty()) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the activity goes away so the client stops calling into this screen.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroy();
    }
}
