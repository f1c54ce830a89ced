package app.forum.core.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telrerio.forum.entity.home.BaseSettingDataEntity;
import com.telrerio.forum.entity.home.BaseSettingEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

import java.util.ArrayList;
import java.util.List;

import app.forum.core.api.DataLoader;
import app.forum.core.callback.JsonCallback;
import core.forum.app.listener.setting.BaseSettingListener;
import core.forum.common.callback.setting.BaseSettingCallback;
import lib.account.UserSession;
import lib.http.request.HttpRequest;

/**
 * The site's base settings for the current user (loaded from the server once per login, kept in
 * memory) and the screens waiting for them; plus shortcuts to the logged-in user.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    /**
     * Null until a load succeeds, and again after reset. Null is also what makes the next add
     * trigger a request.
     */
    private BaseSettingDataEntity settingData;
    /**
     * At most one settings request is in flight. Adds and refreshes made meanwhile wait for its
     * reply.
     */
    private boolean loading;
    private final List<BaseSettingCallback> callbacks = new ArrayList<>();
    private final List<BaseSettingListener> listeners = new ArrayList<>();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** True while no settings are held: they must be asked from the server. */
    public boolean shouldRequestSetting() {
        return settingData == null;
    }

    public BaseSettingDataEntity getSettingData() {
        return settingData;
    }

    /** Keeps the loaded settings and tells every waiting screen. */
    public void setSettingData(BaseSettingDataEntity data) {
        settingData = data;
        // Passing null tells every waiting screen that loading failed.
        notifyLoaded(data != null);
    }

    /** Forgets the settings (logout, login state changed), so the next use loads them again. */
    public void reset() {
        // Neither notifies anyone nor clears loading. A request already in flight still lands
        // afterwards and fills the settings again.
        settingData = null;
    }

    /** Loads the settings again, e.g. after the user changed. */
    public void refresh() {
        // If a request is already in flight, no new one starts, and that request's reply supplies
        // the settings.
        reset();
        requestBaseSetting();
    }

    public void retryBaseSetting() {
        requestBaseSetting();
    }

    /** Calls back at once when the settings are there, else when they have loaded. */
    public void addCallback(BaseSettingCallback callback) {
        // A second add of the same callback is not listed twice, but it is still called again at
        // once when settings are held.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        if (settingData != null) {
            // Called back at once, yet it stays registered, so it is called again after each later
            // load.
            callback.onBaseSettingSucceed(true);
        } else {
            requestBaseSetting();
        }
    }

    public void removeCallback(BaseSettingCallback callback) {
        callbacks.remove(callback);
    }

    /** Calls back at once when the settings are there, else when they have loaded. */
    public void addListener(BaseSettingListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (settingData != null) {
            listener.onBaseSettingSucceed(true);
        } else {
            requestBaseSetting();
        }
    }

    public void removeListener(BaseSettingListener listener) {
        listeners.remove(listener);
    }

    /** 1 when the user is an admin of the site. */
    public int getRole() {
        return settingData == null ? 0 : settingData.getIs_admin();
    }

    /** 1: the nearby shortcut opens the radar, else the nearby list; 0 before the settings load. */
    public int getNearbyMode() {
        return settingData == null ? 0 : settingData.getNearby_mode();
    }

    /** 1 when the user is banned from posting. Read by name from the user's record, 0 when absent. */
    public int getBannedStatus() {
        UserDataEntity user = getUserInfo();
        // The record is turned into JSON and read by key. getIntValue gives 0 when the key is
        // missing.
        return user == null ? 0 : ((JSONObject) JSON.toJSON(user)).getIntValue("banned_status");
    }

    public boolean isLogin() {
        return UserSession.getInstance().isLogin();
    }

    public UserDataEntity getUserInfo() {
        return UserSession.getInstance().getUserData();
    }

    public String getUserName() {
        return UserSession.getInstance().getUserName();
    }

    public int getUserId() {
        return UserSession.getInstance().getUid();
    }

    private void requestBaseSetting() {
        if (loading) {
            return;
        }
        loading = true;
        new DataLoader<BaseSettingEntity>().requestBaseSetting(new JsonCallback<BaseSettingEntity>() {
            @Override
            public void onSuccess(BaseSettingEntity entity) {
                // Cleared before anyone is notified, so a callback that asks again can start a new
                // request.
                loading = false;
                if (entity != null && entity.getRet() == 0 && entity.getData() != null) {
                    setSettingData(entity.getData());
                } else {
                    notifyLoaded(false);
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                loading = false;
                notifyLoaded(false);
            }
        });
    }

    private void notifyLoaded(boolean succeed) {
        // Copies are iterated, so a callback may remove itself or add others while being notified
        // without breaking the loop.
        for (BaseSettingCallback callback : new ArrayList<>(callbacks)) {
            callback.onBaseSettingSucceed(succeed);
        }
        for (BaseSettingListener listener : new ArrayList<>(listeners)) {
            listener.onBaseSettingSucceed(succeed);
        }
    }
}
