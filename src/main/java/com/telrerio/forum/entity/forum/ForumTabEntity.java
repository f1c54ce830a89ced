/*
 * Pairs an int tabid with a tab_info string for one tab; tabid reads 0 and tab_info reads null
 * when never set.
 */
package com.telrerio.forum.entity.forum;

/**
 * One tab of a forum's thread list.
 */
public class ForumTabEntity {
    private int tabid;
    private String tab_info;

    public int getTabid() {
        return tabid;
    }

    public void setTabid(int tabid) {
        this.tabid = tabid;
    }

    public String getTab_info() {
        return tab_info;
    }

    public void setTab_info(String tab_info) {
        this.tab_info = tab_info;
    }
}
