package app.data;

import com.greendao.CityInfoEntityDao;
import com.greendao.ClassifySearchHistoryEntityDao;
import com.greendao.DaoSession;
import com.greendao.MyDraftEntityDao;
import com.wangjing.dbhelper.DbManager;
import com.wangjing.dbhelper.model.CityInfoEntity;
import com.wangjing.dbhelper.model.MyDraftEntity;

import java.util.List;

import app.common.util.ActivityTracker;

/**
 * Local data of the user in the app's database: post drafts, picked cities, classify search
 * history; and the cleanup of the user's data at logout.
 */
public class ChatCleanup {
    /**
     * Draft states stored in the state column: 0 means not yet sent, 1 means sent.
     */
    private static final int DRAFT_UNSENT = 0;
    private static final int DRAFT_SENT = 1;

    /**
     * The session is fetched on each call, from the app context that ActivityTracker holds.
     */
    private static DaoSession session() {
        return DbManager.getInstance(ActivityTracker.getAppContext()).getDaoSession();
    }

    /** Removes the logged-out user's drafts. */
    public static void clear() {
        // Deletes every draft, in every state.
        session().getMyDraftEntityDao().deleteAll();
    }

    /** Removes the classify search history of one category. */
    public static void clearChatHistory(int categoryId) {
        session().getClassifySearchHistoryEntityDao().queryBuilder()
                .where(ClassifySearchHistoryEntityDao.Properties.Category_id.eq(categoryId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // Clears the session's cached entities. Deleting without detaching leaves loaded history
        // rows cached, and later loads could return them.
        session().clear();
    }

    public static List<CityInfoEntity> getCitiesById(int cityId) {
        return session().getCityInfoEntityDao().queryBuilder()
                .where(CityInfoEntityDao.Properties.City_id.eq(cityId)).list();
    }

    public static List<MyDraftEntity> getUnSendList() {
        return draftsInState(DRAFT_UNSENT);
    }

    public static List<MyDraftEntity> getSendList() {
        return draftsInState(DRAFT_SENT);
    }

    public static MyDraftEntity getDraftById(Long id) {
        // A null id gives null without querying the database.
        return id == null ? null : session().getMyDraftEntityDao().load(id);
    }

    /** Marks the draft as sent (its post has been published). */
    public static void markDraftSent(Long id) {
        MyDraftEntity draft = getDraftById(id);
        if (draft != null) {
            draft.setState(DRAFT_SENT);
            session().getMyDraftEntityDao().update(draft);
        }
    }

    private static List<MyDraftEntity> draftsInState(int state) {
        return session().getMyDraftEntityDao().queryBuilder()
                .where(MyDraftEntityDao.Properties.State.eq(state)).list();
    }
}
