/*
 * A single, eagerly created instance whose two methods read UserSession on every call, so they
 * reflect the session's current state and nothing is cached here.
 */
package data.db.user.manager;

import com.wangjing.dbhelper.model.UserDataEntity;

import lib.account.UserSession;

/**
 * The logged-in user's local record, as kept by {@link UserSession}.
 */
public class UserDataManager {
    private static final UserDataManager INSTANCE = new UserDataManager();

    public static UserDataManager getInstance() {
        return INSTANCE;
    }

    public UserDataEntity getUserData() {
        return UserSession.getInstance().getUserData();
    }

    public boolean isLogin() {
        return UserSession.getInstance().isLogin();
    }
}
