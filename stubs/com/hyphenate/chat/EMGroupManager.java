// Stand-in for the Hyphenate chat SDK: an in-memory client (no chat server). The group manager; the
// groups live in memory only.
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    /** The groups live in memory only, so they are always loaded. */
    public void loadAllGroups() {
    }
}
