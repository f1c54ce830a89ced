// Stand-in for the Hyphenate chat SDK: an in-memory client (no chat server). The push settings of
// the logged-in user, kept in memory: the nickname shown in pushes and the groups without pushes.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMPushManager {

    private final EMClient client;
    private final List<String> noPushGroups = new ArrayList<>();
    private String pushNickname;

    EMPushManager(EMClient client) {
        this.client = client;
    }

    /** The settings are the in-memory ones; fetching them needs a logged-in user. */
    public void getPushConfigsFromServer() throws HyphenateException {
        if (!client.isLoggedInBefore()) {
            throw new HyphenateException(EMClient.ERROR_NOT_LOGGED_IN, "not logged in");
        }
    }

    public synchronized List<String> getNoPushGroups() {
        return new ArrayList<>(noPushGroups);
    }

    public synchronized boolean updatePushNickname(String nickname) {
        if (!client.isLoggedInBefore() || nickname == null || nickname.isEmpty()) {
            return false;
        }
        pushNickname = nickname;
        return true;
    }

    public synchronized String getPushNickname() {
        return pushNickname;
    }

    synchronized void clear() {
        noPushGroups.clear();
        pushNickname = null;
    }
}
