// Stand-in for the Hyphenate chat SDK: an in-memory client (no chat server). One chat message: who
// sent it to whom, its body, its direction and state, and the read/acked/listened flags the
// client keeps for it.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        CREATE, INPROGRESS, SUCCESS, FAIL
    }

    private final String msgId = UUID.randomUUID().toString();
    private final Direct direct;
    private final String from;
    private final String to;
    private final EMMessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();
    private ChatType chatType = ChatType.Chat;
    private Status status;
    private boolean acked;
    private boolean listened;
    private boolean unread;
    private EMCallBack statusCallback;

    private EMMessage(Direct direct, String from, String to, EMMessageBody body, Status status) {
        this.direct = direct;
        this.from = from;
        this.to = to;
        this.body = body;
        this.status = status;
        // Only a message that came in is unread or waiting to be listened to.
        this.unread = direct == Direct.RECEIVE;
        this.listened = direct == Direct.SEND;
    }

    /** A text message from the logged-in user to a user or group; send it with the chat manager. */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(Direct.SEND, EMClient.getInstance().getCurrentUser(), to,
                new EMTextMessageBody(content), Status.CREATE);
    }

    /** A message that arrived from {@code from}; hand it to {@link EMChatManager#deliverIncomingMessage}. */
    public static EMMessage createReceiveMessage(String from, String to, EMMessageBody body) {
        return new EMMessage(Direct.RECEIVE, from, to, body, Status.SUCCESS);
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** The other side of the conversation: the group for group chats, else the other user. */
    public String getUserName() {
        if (chatType != ChatType.Chat || direct == Direct.SEND) {
            return to;
        }
        return from;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    /** Told when sending the message or downloading its attachment succeeds or fails. */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    /** Tells the status callback, if any, how the send or download ended. */
    void reportStatus(boolean success, int code, String error) {
        EMCallBack callback = statusCallback;
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onSuccess();
        } else {
            callback.onError(code, error);
        }
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public boolean isAcked() {
        return acked;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }

    public boolean isListened() {
        return listened;
    }

    public void setListened(boolean listened) {
        this.listened = listened;
    }

    public boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public int getIntAttribute(String key, int defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
    }
}
