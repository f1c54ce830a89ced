package app.home.tab;

/** One tab of a tab layout: its title and its selected and unselected icons (0 for none). */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
