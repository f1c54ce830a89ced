package lib.account;

import com.greendao.UserDataEntityDao;
import com.wangjing.dbhelper.DbManager;
import com.wangjing.dbhelper.model.UserDataEntity;

import java.util.List;

import app.common.util.ActivityTracker;
import app.lib.util.PreferenceHelper;

/**
 * Who is logged in. The user's record (uid, name, avatar, token, level ...) is the one row of the
 * local user table; the chat password is kept in the settings. No row means nobody is logged in.
 */
public class UserSession {
    private static final String KEY_PASSWORD = "user_im_password";
    private static UserSession instance;

    /**
     * Made lazily and synchronized, so threads racing on first use share one instance.
     */
    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    private UserDataEntityDao dao() {
        return DbManager.getInstance(ActivityTracker.getAppContext()).getDaoSession().getUserDataEntityDao();
    }

    /** The logged-in user's record, or null when nobody is logged in. */
    public UserDataEntity getUserData() {
        // Every getter below reads the table again on each call. No user is cached in memory.
        List<UserDataEntity> users = dao().loadAll();
        return users.isEmpty() ? null : users.get(0);
    }

    public boolean isLogin() {
        return getUserData() != null;
    }

    /** The logged-in user's id, 0 when nobody is logged in. */
    public int getUid() {
        UserDataEntity user = getUserData();
        return user == null ? 0 : user.getUid();
    }

    public String getUserName() {
        UserDataEntity user = getUserData();
        return user == null ? "" : user.getUserName();
    }

    public String getAvatar() {
        UserDataEntity user = getUserData();
        return user == null ? "" : user.getAvatar();
    }

    public String getToken() {
        UserDataEntity user = getUserData();
        return user == null ? "" : user.getToken();
    }

    public String getLevelName() {
        UserDataEntity user = getUserData();
        return user == null ? "" : user.getU_level_name();
    }

    /** The chat (IM) password of the logged-in user. */
    public String getPassword() {
        return PreferenceHelper.getInstance().getString(KEY_PASSWORD, "");
    }

    public void setPassword(String password) {
        PreferenceHelper.getInstance().putString(KEY_PASSWORD, password);
    }

    /** Makes this user the logged-in one, in place of any other. */
    public void login(UserDataEntity user) {
        // Clearing the table first keeps at most one row, which is why getUserData can take the
        // first one.
        dao().deleteAll();
        // With its id cleared, the record is inserted under a fresh key rather than the one it
        // came with.
        user.setId(null);
        dao().insert(user);
    }

    /** Logs out: forgets the user's record and chat password. */
    public void clear() {
        // Afterwards isLogin() is false and the getters return 0 or "". The password is stored as
        // "" rather than removed.
        dao().deleteAll();
        PreferenceHelper.getInstance().putString(KEY_PASSWORD, "");
    }
}
