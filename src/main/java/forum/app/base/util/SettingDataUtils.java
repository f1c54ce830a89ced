package forum.app.base.util;

import com.telrerio.forum.entity.home.BaseSettingDataEntity;

import app.forum.core.util.UserManager;

/**
 * The site's base settings as loaded (null until then); they are kept by {@link UserManager}.
 */
public class SettingDataUtils {
    private static final SettingDataUtils INSTANCE = new SettingDataUtils();

    public static SettingDataUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing is cached here; each call reads UserManager, so a reload shows at once.
     */
    public BaseSettingDataEntity getBaseSettingData() {
        return UserManager.getInstance().getSettingData();
    }
}
