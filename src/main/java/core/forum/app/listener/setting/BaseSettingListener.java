package core.forum.app.listener.setting;

/**
 * Hears the end of the loading of the user's base settings.
 */
public interface BaseSettingListener {

    /** {@code succeed}: whether the settings loaded. */
    void onBaseSettingSucceed(boolean succeed);
}
