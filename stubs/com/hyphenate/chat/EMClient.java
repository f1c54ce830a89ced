// Stand-in for the Hyphenate chat SDK: an in-memory client (no chat server). Login succeeds when a
// user name and a password are given; the session, conversations and push settings live in the
// process and are dropped on logout. The in-memory server keeps one session per account: a login of
// the same account on another client (anotherDeviceForTest) ends the first one's, which reports it to
// its connection listeners, as removing the account (removeUserForTest, a test's own call) does, and
// ending it for another reason (endSessionForTest: authentication failed, forbidden).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    static final int ERROR_INVALID_USER_NAME = 101;
    static final int ERROR_INVALID_PASSWORD = 102;
    static final int ERROR_NOT_LOGGED_IN = 201;

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMPushManager pushManager = new EMPushManager();
    private final List<EMClientListener> clientListeners = new CopyOnWriteArrayList<>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    /** The chat server's sessions: the client each account is logged in on. */
    private static final Map<String, EMClient> SESSIONS = new HashMap<>();
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void addClientListener(EMClientListener listener) {
        if (!clientListeners.contains(listener)) {
            clientListeners.add(listener);
        }
    }

    public void removeClientListener(EMClientListener listener) {
        clientListeners.remove(listener);
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    /** Another client of the chat server (another device), for a test. */
    public static EMClient anotherDeviceForTest() {
        return new EMClient();
    }

    /** The chat server removes the account: its client's session ends (a test's own call). */
    public static void removeUserForTest(String userName) {
        endSession(userName, EMError.USER_REMOVED);
    }

    /** The chat server ends the account's session for `error` (e.g. EMError.USER_FORBIDDEN): a test's own call. */
    public static void endSessionForTest(String userName, int error) {
        endSession(userName, error);
    }

    private static void endSession(String userName, int error) {
        EMClient client;
        synchronized (SESSIONS) {
            client = SESSIONS.remove(userName);
        }
        if (client != null) {
            client.currentUser = null;
            for (EMConnectionListener listener : client.connectionListeners) {
                listener.onDisconnected(error);
            }
        }
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * Reports to the callback before returning, unlike the Hyphenate SDK, whose login is
     * asynchronous.
     */
    public void login(String userName, String password, EMCallBack callback) {
        if (userName == null || userName.isEmpty()) {
            callback.onError(ERROR_INVALID_USER_NAME, "user name is empty");
            return;
        }
        if (password == null || password.isEmpty()) {
            callback.onError(ERROR_INVALID_PASSWORD, "password is empty");
            return;
        }
        if (SESSIONS.get(userName) != this) {
            endSession(userName, EMError.USER_LOGIN_ANOTHER_DEVICE);
        }
        synchronized (SESSIONS) {
            SESSIONS.put(userName, this);
        }
        currentUser = userName;
        callback.onSuccess();
    }

    /**
     * unbindToken is ignored here; the Hyphenate SDK unbinds the device's push token when it is
     * true.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (SESSIONS) {
            SESSIONS.remove(currentUser, this);
        }
        currentUser = null;
        chatManager.clear();
        pushManager.clear();
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
