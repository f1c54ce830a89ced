package modules.ui.tab;

import android.graphics.drawable.Drawable;

/**
 * One tab of the bottom tab bar (QFBottomTabLayout): its text and icons, and whether a tap on it publishes
 * or opens a link instead of showing a page of its own.
 */
public interface TabEntityBase {

    String getTabTitle();

    Drawable getTabSelectedIcon();

    Drawable getTabUnselectedIcon();

    /**
     * The icon shown while the tab is selected and a tap on it publishes; null when the tab has none.
     */
    Drawable getTabPublishIcon();

    /**
     * The publish tab: a tap on it publishes and it never becomes selected.
     */
    boolean isPublishTab();

    /**
     * A tab that opens a link: a tap on it opens the link and it never becomes selected.
     */
    boolean isDefineTab();
}
