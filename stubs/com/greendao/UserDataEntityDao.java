/*
 * Stand-in for the greenDAO DAO that the wangjing database helper generates (com.greendao), written as
 * greenDAO 3.2.2 generates it: the table USER_DATA_ENTITY of UserDataEntity.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.wangjing.dbhelper.model.UserDataEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserDataEntityDao extends AbstractDao<UserDataEntity, Long> {

    public static final String TABLENAME = "USER_DATA_ENTITY";

    /**
     * Properties of entity UserDataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Token = new Property(4, String.class, "token", false, "TOKEN");
        public final static Property Phone = new Property(5, String.class, "phone", false, "PHONE");
        public final static Property Email = new Property(6, String.class, "email", false, "EMAIL");
        public final static Property Cover = new Property(7, String.class, "cover", false, "COVER");
        public final static Property Sign = new Property(8, String.class, "sign", false, "SIGN");
        public final static Property U_level = new Property(9, int.class, "u_level", false, "U_LEVEL");
        public final static Property U_level_name = new Property(10, String.class, "u_level_name", false, "U_LEVEL_NAME");
        public final static Property U_level_num = new Property(11, int.class, "u_level_num", false, "U_LEVEL_NUM");
        public final static Property Is_enterprise = new Property(12, int.class, "is_enterprise", false, "IS_ENTERPRISE");
    }

    public UserDataEntityDao(DaoConfig config) {
        super(config);
    }

    public UserDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DATA_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //
                "\"UID\" INTEGER NOT NULL ," + //
                "\"USER_NAME\" TEXT," + //
                "\"AVATAR\" TEXT," + //
                "\"TOKEN\" TEXT," + //
                "\"PHONE\" TEXT," + //
                "\"EMAIL\" TEXT," + //
                "\"COVER\" TEXT," + //
                "\"SIGN\" TEXT," + //
                "\"U_LEVEL\" INTEGER NOT NULL ," + //
                "\"U_LEVEL_NAME\" TEXT," + //
                "\"U_LEVEL_NUM\" INTEGER NOT NULL ," + // 11: u_level_num
                "\"IS_ENTERPRISE\" INTEGER NOT NULL );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DATA_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserDataEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(5, token);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(6, phone);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(8, cover);
        }

        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(9, sign);
        }
        stmt.bindLong(10, entity.getU_level());

        String u_level_name = entity.getU_level_name();
        if (u_level_name != null) {
            stmt.bindString(11, u_level_name);
        }
        stmt.bindLong(12, entity.getU_level_num());
        stmt.bindLong(13, entity.getIs_enterprise());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDataEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(5, token);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(6, phone);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(8, cover);
        }

        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(9, sign);
        }
        stmt.bindLong(10, entity.getU_level());

        String u_level_name = entity.getU_level_name();
        if (u_level_name != null) {
            stmt.bindString(11, u_level_name);
        }
        stmt.bindLong(12, entity.getU_level_num());
        stmt.bindLong(13, entity.getIs_enterprise());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserDataEntity readEntity(Cursor cursor, int offset) {
        UserDataEntity entity = new UserDataEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // token
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phone
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // email
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cover
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sign
            cursor.getInt(offset + 9), // u_level
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // u_level_name
            cursor.getInt(offset + 11), // u_level_num
            cursor.getInt(offset + 12) // is_enterprise
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserDataEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setToken(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCover(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSign(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setU_level(cursor.getInt(offset + 9));
        entity.setU_level_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setU_level_num(cursor.getInt(offset + 11));
        entity.setIs_enterprise(cursor.getInt(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserDataEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserDataEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserDataEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
