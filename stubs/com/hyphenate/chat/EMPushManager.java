// Stand-in for the Hyphenate chat SDK: an in-memory client (no chat server). The push settings of
// the logged-in user, kept in memory: the nickname shown in pushes and the groups without pushes.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMPushManager {

    private final List<String> noPushGroups = new ArrayList<>();
    private String pushNickname;

    // The SDK has one client: its state is asked of EMClient.getInstance().
    EMPushManager() {
    }

    /** The settings are the in-memory ones; fetching them needs a logged-in user. */
    public void getPushConfigsFromServer() throws HyphenateException {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            throw new HyphenateException(EMClient.ERROR_NOT_LOGGED_IN, "not logged in");
        }
    }

    public synchronized List<String> getNoPushGroups() {
        return new ArrayList<>(noPushGroups);
    }

    /** Turns pushes of the groups off (noPush) or on again for the logged-in user. */
    public synchronized void updatePushServiceForGroup(List<String> groupIds, boolean noPush) throws HyphenateException {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            throw new HyphenateException(EMClient.ERROR_NOT_LOGGED_IN, "not logged in");
        }
        noPushGroups.removeAll(groupIds);
        if (noPush) {
            noPushGroups.addAll(groupIds);
        }
    }

    public synchronized boolean updatePushNickname(String nickname) {
        if (!EMClient.getInstance().isLoggedInBefore() || nickname == null || nickname.isEmpty()) {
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
