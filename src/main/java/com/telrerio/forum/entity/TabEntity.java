package com.telrerio.forum.entity;

import android.graphics.drawable.Drawable;

import modules.ui.tab.TabEntityBase;

/**
 * A bottom tab of the main screen: its title, its selected and unselected icons, and the publish
 * icon shown on it. {@code publish} marks the publish button tab; {@code define} marks a custom tab
 * that opens a link instead of showing a fragment of its own.
 */
public class TabEntity implements TabEntityBase {
    /**
     * There are no setters, so a tab's title, icons and flags are fixed at construction. Build a
     * new TabEntity to change one.
     */
    private String title;
    private Drawable selectedIcon;
    private Drawable unselectedIcon;
    private Drawable publishIcon;
    /**
     * publish and define are independent flags. Nothing here stops both from being true at once.
     */
    private boolean publish;
    private boolean define;

    /**
     * This five-argument form is for ordinary and publish tabs, and it always sets define to
     * false.
     */
    public TabEntity(String title, Drawable selectedIcon, Drawable unselectedIcon, Drawable publishIcon, boolean publish) {
        this(title, selectedIcon, unselectedIcon, publishIcon, publish, false);
    }

    public TabEntity(String title, Drawable selectedIcon, Drawable unselectedIcon, Drawable publishIcon, boolean publish, boolean define) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
        this.publishIcon = publishIcon;
        this.publish = publish;
        this.define = define;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public Drawable getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public Drawable getTabUnselectedIcon() {
        return unselectedIcon;
    }

    @Override
    public Drawable getTabPublishIcon() {
        return publishIcon;
    }

    @Override
    public boolean isPublishTab() {
        return publish;
    }

    @Override
    public boolean isDefineTab() {
        return define;
    }
}
