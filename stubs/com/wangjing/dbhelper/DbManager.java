/*
 * Stand-in for the wangjing database helper (com.wangjing.dbhelper): DbManager opens the helper's SQLite
 * database through the greenDAO master (com.greendao) once, and hands out its session.
 */
package com.wangjing.dbhelper;

import android.content.Context;

import com.greendao.DaoMaster;
import com.greendao.DaoSession;

public class DbManager {
    public static final String DB_NAME = "dbhelper.db";

    private static DbManager instance;

    private final DaoSession daoSession;

    private DbManager(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized DbManager getInstance(Context context) {
        if (instance == null) {
            instance = new DbManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
