package app.common.db;

import com.greendao.DaoSession;
import com.greendao.ViewHistoryItemEntityDao;
import com.wangjing.dbhelper.DbManager;
import com.wangjing.dbhelper.model.CityInfoEntity;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.dbhelper.model.UserLoginEntity;
import com.wangjing.dbhelper.model.ViewHistoryItemEntity;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

import app.common.util.ActivityTracker;

/**
 * The app's local database: the logged-in user, the accounts that logged in here, the view history and the
 * picked cities, stored with greenDAO through the wangjing database helper.
 */
public class CityDbManager {
    private static CityDbManager instance;

    private final DaoSession session;

    /**
     * The context comes from ActivityTracker, so ActivityTracker.init must have run before the
     * first getInstance.
     */
    private CityDbManager() {
        session = DbManager.getInstance(ActivityTracker.getAppContext()).getDaoSession();
    }

    /**
     * Synchronized so that two threads calling first do not build two managers.
     */
    public static synchronized CityDbManager getInstance() {
        if (instance == null) {
            instance = new CityDbManager();
        }
        return instance;
    }

    /**
     * The stored users; the logged-in user, when there is one.
     */
    public List<UserDataEntity> getUsers() {
        return session.getUserDataEntityDao().loadAll();
    }

    /**
     * Stores the user's changed data (inserts it when it was not stored yet).
     */
    public void updateUser(UserDataEntity user) {
        // Replaces the stored row that has the same key, or inserts a new one.
        session.getUserDataEntityDao().insertOrReplace(user);
    }

    public QueryBuilder<UserLoginEntity> getUserLoginQueryBuilder() {
        return session.getUserLoginEntityDao().queryBuilder();
    }

    public QueryBuilder<ViewHistoryItemEntity> getViewHistoryQueryBuilder() {
        return session.getViewHistoryItemEntityDao().queryBuilder();
    }

    /** Stores the viewed item as the newest row, in place of its earlier row (same side id and type). */
    public void saveViewHistory(ViewHistoryItemEntity item) {
        // Deleting the earlier row first keeps a single row per side id and type. The re-inserted
        // row then comes last, as the newest. Entities already loaded in the session are not
        // detached by this delete.
        getViewHistoryQueryBuilder().where(ViewHistoryItemEntityDao.Properties.Side_id.eq(item.getSide_id()),
                ViewHistoryItemEntityDao.Properties.Type.eq(item.getType())).buildDelete().executeDeleteWithoutDetachingEntities();
        session.getViewHistoryItemEntityDao().insert(item);
    }

    public void deleteAllViewHistory() {
        session.getViewHistoryItemEntityDao().deleteAll();
    }

    public void saveCity(CityInfoEntity city) {
        session.getCityInfoEntityDao().insert(city);
    }
}
