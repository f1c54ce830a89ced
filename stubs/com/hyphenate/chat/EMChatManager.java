// Stand-in for the Hyphenate chat SDK: an in-memory client (no chat server). The chat manager keeps
// the conversations in memory: sending a message adds it to its conversation, an incoming message
// is added unread and the message listeners are told of it.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    // The SDK has one client: its state is asked of EMClient.getInstance().
    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** The conversations live in memory only, so they are always loaded. */
    public void loadAllConversations() {
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * Sends a message of the logged-in user: it is added to its conversation (once; a resend of a
     * failed message keeps its place) as sent, or as failed while the client is not logged in.
     * The message's status callback is told.
     */
    public void sendMessage(EMMessage message) {
        // The status callback runs before this returns, unlike the Hyphenate SDK, which sends
        // asynchronously.
        EMConversation conversation = conversationOf(message);
        if (!conversation.getAllMessages().contains(message)) {
            conversation.insertMessage(message);
        }
        if (!EMClient.getInstance().isLoggedInBefore()) {
            message.setStatus(EMMessage.Status.FAIL);
            message.reportStatus(false, EMClient.ERROR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        message.reportStatus(true, 0, null);
    }

    /**
     * What the SDK does when a message arrives from the server: the message is added unread to its
     * conversation and the message listeners are told. Tests call this to deliver a message.
     */
    public void deliverIncomingMessage(EMMessage message) {
        conversationOf(message).insertMessage(message);
        List<EMMessage> messages = Collections.singletonList(message);
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(messages);
        }
    }

    /** Marks a received message as read (the read receipt to its sender). */
    public void ackMessageRead(String to, String msgId) throws HyphenateException {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            throw new HyphenateException(EMClient.ERROR_NOT_LOGGED_IN, "not logged in");
        }
        EMConversation conversation;
        synchronized (this) {
            conversation = conversations.get(to);
        }
        if (conversation != null) {
            conversation.markMessageAsRead(msgId);
        }
    }

    public void setVoiceMessageListened(EMMessage message) {
        message.setListened(true);
    }

    /** There is no file server: an attachment is there when its local file is, else the download fails. */
    public void downloadAttachment(EMMessage message) {
        if (!(message.getBody() instanceof EMFileMessageBody)) {
            return;
        }
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        body.setDownloadStatus(EMFileMessageBody.EMDownloadStatus.DOWNLOADING);
        boolean present = body.getLocalUrl() != null && new File(body.getLocalUrl()).isFile();
        body.setDownloadStatus(present
                ? EMFileMessageBody.EMDownloadStatus.SUCCESSED : EMFileMessageBody.EMDownloadStatus.FAILED);
        message.reportStatus(present, 400, present ? null : "file not found");
    }

    synchronized void clear() {
        conversations.clear();
    }

    private EMConversation conversationOf(EMMessage message) {
        EMConversation.EMConversationType type;
        switch (message.getChatType()) {
            case GroupChat:
                type = EMConversation.EMConversationType.GroupChat;
                break;
            case ChatRoom:
                type = EMConversation.EMConversationType.ChatRoom;
                break;
            default:
                type = EMConversation.EMConversationType.Chat;
        }
        return getConversation(message.getUserName(), type, true);
    }
}
