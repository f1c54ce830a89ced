/*
 * Stand-in for the greenDAO session that the wangjing database helper generates (com.greendao), written as
 * greenDAO 3.2.2 generates it: one DAO per entity.
 */
package com.greendao;

import java.util.Map;

import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.dbhelper.model.UserLoginEntity;
import com.wangjing.dbhelper.model.ViewHistoryItemEntity;
import com.wangjing.dbhelper.model.CityInfoEntity;
import com.wangjing.dbhelper.model.ClassifySearchHistoryEntity;
import com.wangjing.dbhelper.model.MyDraftEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDataEntityDaoConfig;
    private final DaoConfig userLoginEntityDaoConfig;
    private final DaoConfig viewHistoryItemEntityDaoConfig;
    private final DaoConfig cityInfoEntityDaoConfig;
    private final DaoConfig classifySearchHistoryEntityDaoConfig;
    private final DaoConfig myDraftEntityDaoConfig;

    private final UserDataEntityDao userDataEntityDao;
    private final UserLoginEntityDao userLoginEntityDao;
    private final ViewHistoryItemEntityDao viewHistoryItemEntityDao;
    private final CityInfoEntityDao cityInfoEntityDao;
    private final ClassifySearchHistoryEntityDao classifySearchHistoryEntityDao;
    private final MyDraftEntityDao myDraftEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        userDataEntityDaoConfig = daoConfigMap.get(UserDataEntityDao.class).clone();
        userDataEntityDaoConfig.initIdentityScope(type);

        userLoginEntityDaoConfig = daoConfigMap.get(UserLoginEntityDao.class).clone();
        userLoginEntityDaoConfig.initIdentityScope(type);

        viewHistoryItemEntityDaoConfig = daoConfigMap.get(ViewHistoryItemEntityDao.class).clone();
        viewHistoryItemEntityDaoConfig.initIdentityScope(type);

        cityInfoEntityDaoConfig = daoConfigMap.get(CityInfoEntityDao.class).clone();
        cityInfoEntityDaoConfig.initIdentityScope(type);

        classifySearchHistoryEntityDaoConfig = daoConfigMap.get(ClassifySearchHistoryEntityDao.class).clone();
        classifySearchHistoryEntityDaoConfig.initIdentityScope(type);

        myDraftEntityDaoConfig = daoConfigMap.get(MyDraftEntityDao.class).clone();
        myDraftEntityDaoConfig.initIdentityScope(type);

        userDataEntityDao = new UserDataEntityDao(userDataEntityDaoConfig, this);
        userLoginEntityDao = new UserLoginEntityDao(userLoginEntityDaoConfig, this);
        viewHistoryItemEntityDao = new ViewHistoryItemEntityDao(viewHistoryItemEntityDaoConfig, this);
        cityInfoEntityDao = new CityInfoEntityDao(cityInfoEntityDaoConfig, this);
        classifySearchHistoryEntityDao = new ClassifySearchHistoryEntityDao(classifySearchHistoryEntityDaoConfig, this);
        myDraftEntityDao = new MyDraftEntityDao(myDraftEntityDaoConfig, this);

        registerDao(UserDataEntity.class, userDataEntityDao);
        registerDao(UserLoginEntity.class, userLoginEntityDao);
        registerDao(ViewHistoryItemEntity.class, viewHistoryItemEntityDao);
        registerDao(CityInfoEntity.class, cityInfoEntityDao);
        registerDao(ClassifySearchHistoryEntity.class, classifySearchHistoryEntityDao);
        registerDao(MyDraftEntity.class, myDraftEntityDao);
    }

    public void clear() {
        userDataEntityDaoConfig.clearIdentityScope();
        userLoginEntityDaoConfig.clearIdentityScope();
        viewHistoryItemEntityDaoConfig.clearIdentityScope();
        cityInfoEntityDaoConfig.clearIdentityScope();
        classifySearchHistoryEntityDaoConfig.clearIdentityScope();
        myDraftEntityDaoConfig.clearIdentityScope();
    }

    public UserDataEntityDao getUserDataEntityDao() {
        return userDataEntityDao;
    }

    public UserLoginEntityDao getUserLoginEntityDao() {
        return userLoginEntityDao;
    }

    public ViewHistoryItemEntityDao getViewHistoryItemEntityDao() {
        return viewHistoryItemEntityDao;
    }

    public CityInfoEntityDao getCityInfoEntityDao() {
        return cityInfoEntityDao;
    }

    public ClassifySearchHistoryEntityDao getClassifySearchHistoryEntityDao() {
        return classifySearchHistoryEntityDao;
    }

    public MyDraftEntityDao getMyDraftEntityDao() {
        return myDraftEntityDao;
    }

}
