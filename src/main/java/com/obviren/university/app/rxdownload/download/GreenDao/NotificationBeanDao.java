/*
 * Maps NotificationBean objects to the NOTIFICATION_BEAN SQLite table through greenDAO's
 * AbstractDao, which calls these overrides to write rows and read them back. The Properties
 * ordinals, the CREATE TABLE column order and the 1-based bind indexes all follow the same id,
 * notID, isRead order, so a column added or moved must change all three together. The table must
 * exist through createTable before any insert or query runs. queryById reuses one compiled query
 * shared by the whole DAO and hands each thread its own copy of it.
 */
package com.obviren.university.app.rxdownload.download.GreenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.QueryBuilder;

import com.obviren.university.app.rxdownload.download.entity.NotificationBean;
import com.obviren.university.app.rxdownload.download.green_dao.DownloadDaoSession;

public class NotificationBeanDao extends org.greenrobot.greendao.AbstractDao<NotificationBean, Long> {

    public static final String TABLENAME = "NOTIFICATION_BEAN";

    /**
     * Properties of entity NotificationBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark id as the primary key column "_id"; these ordinals are
         * the offsets readEntity adds to the cursor position.
         */
        public final static Property idProperty = new Property(0, long.class, "id", true, "_id");
        public final static Property notIdProperty = new Property(1, int.class, "notID", false, "NOT_ID");
        public final static Property isReadProperty = new Property(2, int.class, "isRead", false, "IS_READ");
    }

    /**
     * Built on first use by queryById and kept for the life of the DAO; its creation is guarded by
     * the DAO's own monitor.
     */
    private org.greenrobot.greendao.query.Query<NotificationBean> listQuery;

    public NotificationBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public NotificationBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DownloadDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NOT_ID\" INTEGER NOT NULL ," + // 1: notID
                "\"IS_READ\" INTEGER NOT NULL );"); // 2: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NotificationBean entity) {
        // Clearing first keeps values bound for an earlier entity from carrying into this row when
        // the statement is reused.
        stmt.clearBindings();
        // Bind indexes start at 1, so index n holds the column whose property ordinal is n-1.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getNotID());
        stmt.bindLong(3, entity.getIsRead());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getNotID());
        stmt.bindLong(3, entity.getIsRead());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at the given offset, so the same code works when this row's
        // columns start partway through a wider result.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public NotificationBean readEntity(Cursor cursor, int offset) {
        NotificationBean entity = new NotificationBean( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // notID
            cursor.getInt(offset + 2) // isRead
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NotificationBean entity, int offset) {
        // Fills an existing object in place, reading the same offsets as the constructor form
        // above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setNotID(cursor.getInt(offset + 1));
        entity.setIsRead(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NotificationBean entity, long rowId) {
        // Because _id is declared INTEGER PRIMARY KEY, SQLite uses it as the rowid, so the id
        // assigned on insert is copied back into the entity here.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NotificationBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NotificationBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** Returns the entries whose id equals the given one. */
    public List<NotificationBean> queryById(long id) {
        // The lock ensures only one thread builds and stores listQuery; every later call skips the
        // build.
        synchronized (this) {
            if (listQuery == null) {
                QueryBuilder<NotificationBean> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real id is set on each call below.
                queryBuilder.where(Properties.idProperty.eq(null));
                listQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting its parameter
        // does not disturb other threads using the cached query. For example, queryById(7) sets
        // slot 0 to 7 and lists rows whose _id is 7, at most one since it is the primary key.
        org.greenrobot.greendao.query.Query<NotificationBean> query = listQuery.forCurrentThread();
        query.setParameter(0, id);
        return query.list();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements against rows already stored.
        return true;
    }
    
}
