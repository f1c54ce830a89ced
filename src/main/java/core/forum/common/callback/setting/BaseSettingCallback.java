package core.forum.common.callback.setting;

/**
 * Told when the base site settings have been loaded (or failed to load).
 */
public interface BaseSettingCallback {

    /**
     * isSuccess is false when the settings failed to load.
     */
    void onBaseSettingSucceed(boolean isSuccess);
}
