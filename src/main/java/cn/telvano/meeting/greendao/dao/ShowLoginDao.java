/*
 * Maps ShowLogin entities to rows of the SHOW_LOGIN table for greenDAO: a Long key in the _id
 * column plus ten TEXT columns. Column order is fixed in four places that must change together:
 * the Properties ordinals, the CREATE TABLE text, the bind indices (ordinal plus one) and the
 * cursor offsets (offset plus ordinal). AbstractDao calls the instance methods: bindValues when
 * writing, readKey and readEntity when loading rows, and updateKeyAfterInsert to copy a new row id
 * back into the entity. createTable and dropTable are static and work on a Database passed in
 * directly.
 */
package cn.telvano.meeting.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.telvano.meeting.greendao.bean.ShowLogin;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 "SHOW_LOGIN" 的 DAO，按 greenDAO 生成器输出的样子手写。
 */
public class ShowLoginDao extends AbstractDao<ShowLogin, Long> {

    /**
     * Must match the name that createTable and dropTable spell out literally, since they do not
     * read this constant.
     */
    public static final String TABLENAME = "SHOW_LOGIN";

    /**
     * 实体的属性，对应表的列（DaoConfig 通过反射读取）。
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag) stored in _id. It is read at cursor
         * offset+0 and bound at statement index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tid = new Property(1, String.class, "tid", false, "TID");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Starttime = new Property(3, String.class, "starttime", false, "STARTTIME");
        public final static Property Endtime = new Property(4, String.class, "endtime", false, "ENDTIME");
        public final static Property Backgroundimg = new Property(5, String.class, "backgroundimg", false, "BACKGROUNDIMG");
        public final static Property Isname = new Property(6, String.class, "isname", false, "ISNAME");
        public final static Property Iscompany = new Property(7, String.class, "iscompany", false, "ISCOMPANY");
        public final static Property Isjob = new Property(8, String.class, "isjob", false, "ISJOB");
        public final static Property Mid = new Property(9, String.class, "mid", false, "MID");
        /**
         * Highest ordinal is 10. A new column would take ordinal 11, bind index 12 and cursor
         * offset+11, and it would also need a CREATE TABLE entry.
         */
        public final static Property Meetingname = new Property(10, String.class, "meetingname", false, "MEETINGNAME");
    }

    public ShowLoginDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the one-argument form, but it also passes the DaoSession through to AbstractDao.
     */
    public ShowLoginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "SHOW_LOGIN"
        // (...), so running it against an existing table does nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid. An insert with no
        // bound id therefore gets a fresh row id, and updateKeyAfterInsert then writes that id
        // into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"SHOW_LOGIN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TID\" TEXT," + // 1: tid
                "\"NICKNAME\" TEXT," + // 2: nickname
                "\"STARTTIME\" TEXT," + // 3: starttime
                "\"ENDTIME\" TEXT," + // 4: endtime
                "\"BACKGROUNDIMG\" TEXT," + // 5: backgroundimg
                "\"ISNAME\" TEXT," + // 6: isname
                "\"ISCOMPANY\" TEXT," + // 7: iscompany
                "\"ISJOB\" TEXT," + // 8: isjob
                "\"MID\" TEXT," + // 9: mid
                "\"MEETINGNAME\" TEXT);"); // 10: meetingname
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHOW_LOGIN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShowLogin entity) {
        // The statement is reused across entities. Without clearing, a field that is null now
        // would keep the value bound for the previous entity. After clearing, any parameter left
        // unbound is written as SQL NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL, so on insert SQLite picks the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String tid = entity.getTid();
        if (tid != null) {
            stmt.bindString(2, tid);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }

        String starttime = entity.getStarttime();
        if (starttime != null) {
            stmt.bindString(4, starttime);
        }

        String endtime = entity.getEndtime();
        if (endtime != null) {
            stmt.bindString(5, endtime);
        }

        String backgroundimg = entity.getBackgroundimg();
        if (backgroundimg != null) {
            stmt.bindString(6, backgroundimg);
        }

        String isname = entity.getIsname();
        if (isname != null) {
            stmt.bindString(7, isname);
        }

        String iscompany = entity.getIscompany();
        if (iscompany != null) {
            stmt.bindString(8, iscompany);
        }

        String isjob = entity.getIsjob();
        if (isjob != null) {
            stmt.bindString(9, isjob);
        }

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(10, mid);
        }

        String meetingname = entity.getMeetingname();
        if (meetingname != null) {
            // Index 11 is the last column. Indices run one above the Properties ordinals
            // (MEETINGNAME is ordinal 10, bind index 11).
            stmt.bindString(11, meetingname);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShowLogin entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String tid = entity.getTid();
        if (tid != null) {
            stmt.bindString(2, tid);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }

        String starttime = entity.getStarttime();
        if (starttime != null) {
            stmt.bindString(4, starttime);
        }

        String endtime = entity.getEndtime();
        if (endtime != null) {
            stmt.bindString(5, endtime);
        }

        String backgroundimg = entity.getBackgroundimg();
        if (backgroundimg != null) {
            stmt.bindString(6, backgroundimg);
        }

        String isname = entity.getIsname();
        if (isname != null) {
            stmt.bindString(7, isname);
        }

        String iscompany = entity.getIscompany();
        if (iscompany != null) {
            stmt.bindString(8, iscompany);
        }

        String isjob = entity.getIsjob();
        if (isjob != null) {
            stmt.bindString(9, isjob);
        }

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(10, mid);
        }

        String meetingname = entity.getMeetingname();
        if (meetingname != null) {
            stmt.bindString(11, meetingname);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, so _id is at
        // offset+0. For example, with offset 3, _id is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ShowLogin readEntity(Cursor cursor, int offset) {
        ShowLogin entity = new ShowLogin();
        // Delegates to the three-argument readEntity, so creating and refreshing an entity share
        // one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ShowLogin entity, int offset) {
        // Each column is checked with isNull first, so a NULL _id gives a null id instead of the 0
        // that getLong would return. The other ten columns follow at offset+1 through offset+10.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStarttime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEndtime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBackgroundimg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIscompany(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsjob(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMeetingname(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(ShowLogin entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row. Storing it in the entity lets later
        // update or delete calls find the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ShowLogin entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShowLogin entity) {
        // Dereferences entity, so the argument must be non-null. An entity with no id yet reports
        // false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
