package app.util;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.greendao.UserLoginEntityDao;
import com.telrerio.forum.MyApplication;
import com.telrerio.forum.R;
import com.wangjing.dbhelper.DbManager;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.dbhelper.model.UserLoginEntity;

import app.common.db.CityDbManager;
import app.common.util.ActivityTracker;
import app.event.LoginSuccessEvent;
import app.forum.core.callback.JsonCallback;
import app.network.api.ApiPaths;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * The accounts that logged in on this device (kept in the local database): logging in again with
 * a stored account, switching to another, and keeping an account's row up to date at logout.
 */
public class AccountSwitchHelper {
    /** Most accounts one device keeps. */
    public static final int MAX_ACCOUNTS = 5;

    /** Told how logging in with a stored account ended. */
    public interface AccountSwitchCallback {
        void onSuccess();

        /** The server refused, or the call failed; message may be empty. */
        void onFailure(String message);

        /** Nothing was tried (no stored password). */
        void onCancel();
    }

    /**
     * Looked up on every call from the application context, so the helper keeps no database state
     * of its own.
     */
    private static UserLoginEntityDao loginDao() {
        return DbManager.getInstance(ActivityTracker.getAppContext()).getDaoSession().getUserLoginEntityDao();
    }

    /** True (with a toast) when the device already keeps the most accounts allowed. */
    public static boolean isAddAccountBlocked(Context context) {
        // Counts every stored row. With 5 already stored, adding a sixth is refused.
        long count = CityDbManager.getInstance().getUserLoginQueryBuilder().count();
        if (count >= MAX_ACCOUNTS) {
            Toast.makeText(context, context.getString(R.string.account_add_limit, MAX_ACCOUNTS), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /** The stored account of this user, or null. */
    public static UserLoginEntity getLoginEntity(int uid) {
        // greenDAO's unique() throws when more than one row matches, so a uid must have at most
        // one stored row.
        return CityDbManager.getInstance().getUserLoginQueryBuilder()
                .where(UserLoginEntityDao.Properties.Uid.eq(uid)).unique();
    }

    /** Copies the leaving user's latest name and avatar into the stored account. */
    public static void onLogout(int uid) {
        UserLoginEntity account = getLoginEntity(uid);
        UserDataEntity user = UserSession.getInstance().getUserData();
        // This must run while the session still holds the leaving user. The uid check stops
        // another user's name and avatar from being written into this row.
        if (account != null && user != null && user.getUid() == uid) {
            account.setUserName(user.getUserName());
            account.setAvatar(user.getAvatar());
            loginDao().update(account);
        }
    }

    /**
     * Logs in with the stored account's name and password (user/login). On success the user
     * becomes the logged-in one and a LoginSuccessEvent is posted.
     */
    public static void login(Context context, final UserLoginEntity account, final AccountSwitchCallback callback) {
        // No request is sent, and the caller hears onCancel rather than onFailure.
        if (account == null || StringUtils.isEmpty(account.getPassword())) {
            callback.onCancel();
            return;
        }
        HttpRequest.post(ApiPaths.user_login)
                .param("username", account.getUserName())
                .param("password", account.getPassword())
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject reply) {
                        // The only success is ret 0 with a data object. Anything else reports the
                        // server's text, or "" when there was no reply.
                        if (reply == null || reply.getIntValue("ret") != 0 || reply.getJSONObject("data") == null) {
                            callback.onFailure(reply == null ? "" : reply.getString("text"));
                            return;
                        }
                        UserDataEntity user = reply.getJSONObject("data").toJavaObject(UserDataEntity.class);
                        // The session switches before the event is posted, so LoginSuccessEvent
                        // listeners already see the new user.
                        UserSession.getInstance().login(user);
                        // Keeps the stored row's name and avatar in step with the server. The
                        // stored password is left as it was.
                        account.setUserName(user.getUserName());
                        account.setAvatar(user.getAvatar());
                        loginDao().update(account);
                        MyApplication.getBus().post(new LoginSuccessEvent());
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int id) {
                        // For a failed call there is no server text to show.
                        callback.onFailure("");
                    }
                });
    }
}
