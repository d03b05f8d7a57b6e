/*
 * Maps NotificationResult objects to the single-column NOTIFICATION_RESULT table through
 * greenDAO's AbstractDao, which calls these overrides when inserting, loading and updating rows.
 * The only column is the _id primary key, so binding and reading each handle exactly one value.
 * Entities attached by this DAO are handed the session stored at construction through
 * __setDaoSession.
 */
package com.obviren.university.app.rxdownload.download.GreenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obviren.university.app.rxdownload.download.entity.NotificationResult;
import com.obviren.university.app.rxdownload.download.green_dao.DownloadDaoSession;

public class NotificationResultDao extends org.greenrobot.greendao.AbstractDao<NotificationResult, Long> {

    public static final String TABLENAME = "NOTIFICATION_RESULT";

    /**
     * Properties of entity NotificationResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property idProperty = new Property(0, long.class, "id", true, "_id");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null to each entity.
     */
    private DownloadDaoSession daoSession;


    public NotificationResultDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public NotificationResultDao(org.greenrobot.greendao.internal.DaoConfig config, DownloadDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, which updateKeyAfterInsert
        // relies on to learn the generated id.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_RESULT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NotificationResult entity) {
        // Clearing before binding stops a value from an earlier use of the statement carrying
        // over; index 1 is the id column.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationResult entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the given cursor offset, matching ordinal 0 in Properties.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public NotificationResult readEntity(Cursor cursor, int offset) {
        NotificationResult entity = new NotificationResult( //
            cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NotificationResult entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NotificationResult entity, long rowId) {
        // The rowid SQLite assigns on insert is written back so the entity carries the key it was
        // stored under.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NotificationResult entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NotificationResult entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(NotificationResult entity) {
        // Runs the base attach handling first, then gives the entity this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
