package app.forum.core.widget.tab;

/**
 * Told by a tab bar (QFBottomTabLayout, CommonTabLayout) what a tap on a tab did.
 */
public interface TabSelectListener {

    /**
     * Asked first on every tap; true stops the tap (the tab is not selected).
     */
    boolean interceptTabClick(int position);

    /**
     * Another tab became the selected one.
     */
    void onTabSelect(int position);

    /**
     * The tab that was selected until now.
     */
    void onTabUnselect(int position);

    /**
     * A tap on the tab that is already selected.
     */
    void onTabReselect(int position);

    /**
     * A tap on the publish tab, or on the selected tab when it shows its publish icon.
     */
    void onPublishClick(int position);

    /**
     * A tap on a tab that opens a link instead of showing a page.
     */
    void onDefineClick(int position);
}
