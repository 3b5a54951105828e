/*
 * Maps Login objects to rows of table LOGIN and back for greenDAO. Properties fixes each column's
 * ordinal. The same ordinal is the cursor offset in readEntity, and ordinal plus one is the
 * statement index in bindValues, so these places and createTable's column order must change
 * together. greenDAO calls bindValues on insert and update, readEntity and readKey on load, and
 * updateKeyAfterInsert to copy the new row id back into the entity.
 */
package cn.telvano.meeting.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.telvano.meeting.greendao.bean.Login;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 "LOGIN" 的 DAO，按 greenDAO 生成器输出的样子手写。
 */
public class LoginDao extends AbstractDao<Login, Long> {

    public static final String TABLENAME = "LOGIN";

    /**
     * 实体的属性，对应表的列（DaoConfig 通过反射读取）。
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * only Id is the key, and it maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tid = new Property(1, String.class, "tid", false, "TID");
        public final static Property Ttype = new Property(2, String.class, "ttype", false, "TTYPE");
        public final static Property Apptoken = new Property(3, String.class, "apptoken", false, "APPTOKEN");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        public final static Property Starttime = new Property(5, String.class, "starttime", false, "STARTTIME");
        public final static Property Endtime = new Property(6, String.class, "endtime", false, "ENDTIME");
        /**
         * Example: Mid has ordinal 7, so bindValues binds it at index 8 and readEntity reads it at
         * offset+7.
         */
        public final static Property Mid = new Property(7, String.class, "mid", false, "MID");
        public final static Property Meetingname = new Property(8, String.class, "meetingname", false, "MEETINGNAME");
    }

    public LoginDao(DaoConfig config) {
        super(config);
    }

    public LoginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeat call does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY makes the id an alias for SQLite's rowid, so a row inserted with
        // a null id gets the next row id assigned. The other eight are TEXT columns without
        // constraints, so they accept nulls.
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TID\" TEXT," + // 1: tid
                "\"TTYPE\" TEXT," + // 2: ttype
                "\"APPTOKEN\" TEXT," + // 3: apptoken
                "\"NICKNAME\" TEXT," + // 4: nickname
                "\"STARTTIME\" TEXT," + // 5: starttime
                "\"ENDTIME\" TEXT," + // 6: endtime
                "\"MID\" TEXT," + // 7: mid
                "\"MEETINGNAME\" TEXT);"); // 8: meetingname
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Login entity) {
        // Statements are reused and null fields below are skipped rather than bound, so clearing
        // first makes a skipped field go in as NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, which SQLite treats as NULL, so the row gets a generated id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String tid = entity.getTid();
        if (tid != null) {
            stmt.bindString(2, tid);
        }

        String ttype = entity.getTtype();
        if (ttype != null) {
            stmt.bindString(3, ttype);
        }

        String apptoken = entity.getApptoken();
        if (apptoken != null) {
            stmt.bindString(4, apptoken);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }

        String starttime = entity.getStarttime();
        if (starttime != null) {
            stmt.bindString(6, starttime);
        }

        String endtime = entity.getEndtime();
        if (endtime != null) {
            stmt.bindString(7, endtime);
        }

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(8, mid);
        }

        String meetingname = entity.getMeetingname();
        if (meetingname != null) {
            stmt.bindString(9, meetingname);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Login entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String tid = entity.getTid();
        if (tid != null) {
            stmt.bindString(2, tid);
        }

        String ttype = entity.getTtype();
        if (ttype != null) {
            stmt.bindString(3, ttype);
        }

        String apptoken = entity.getApptoken();
        if (apptoken != null) {
            stmt.bindString(4, apptoken);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }

        String starttime = entity.getStarttime();
        if (starttime != null) {
            stmt.bindString(6, starttime);
        }

        String endtime = entity.getEndtime();
        if (endtime != null) {
            stmt.bindString(7, endtime);
        }

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(8, mid);
        }

        String meetingname = entity.getMeetingname();
        if (meetingname != null) {
            stmt.bindString(9, meetingname);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; it is 0 unless the cursor has
        // other columns in front.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Login readEntity(Cursor cursor, int offset) {
        Login entity = new Login();
        // Delegates to the three-argument form, so the column mapping lives in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Login entity, int offset) {
        // Each column is checked with isNull first because getLong and getString on a NULL column
        // do not reliably give null, and a made-up id would look like a stored key.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTtype(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setApptoken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStarttime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEndtime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMeetingname(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Login entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so later update or delete calls
        // can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Login entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Login entity) {
        // Requires a non-null entity; a null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update() on Login rows, whose entities are plain mutable objects with setters.
        return true;
    }
}
