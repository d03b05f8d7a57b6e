/*
 * Maps StudyRecord objects to the four-column ANSWER_EVAL_BEAN table: the record id is the primary
 * key, followed by two integer columns and a boolean stored as 0 or 1. The bind and read methods
 * use the same order, recordId, chapterId, progress, finished, which must stay in step with
 * createTable and Properties. queryBeansById fetches rows by primary key through a query built
 * once and reused per thread.
 */
package com.obviren.university.app.rxdownload.download.green_dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.study.StudyRecord;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class AnswerEvalBeanDao extends AbstractDao<StudyRecord, Long> {

    public static final String TABLENAME = "ANSWER_EVAL_BEAN";

    /**
     * Properties of entity StudyRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
      /**
       * Property ordinals are column positions: readEntity reads ordinal plus offset, and binding
       * uses ordinal plus one.
       */
      public final static Property Id = new Property(0, long.class, "id", true, "_id");
      public final static Property Answer_id = new Property(1, long.class, "answer_id", false, "ANSWER_ID");
      public final static Property Pos = new Property(2, int.class, "pos", false, "POS");
      public final static Property IsSuccess = new Property(3, boolean.class, "isSuccess", false, "IS_SUCCESS");
    }

    public AnswerEvalBeanDao(DaoConfig config) {
        super(config);
    }

    public AnswerEvalBeanDao(DaoConfig config, DownloadDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // again on an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ANSWER_EVAL_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"ANSWER_ID\" INTEGER NOT NULL ," + // 1: answer_id
                "\"POS\" INTEGER NOT NULL ," + // 2: pos
                "\"IS_SUCCESS\" INTEGER NOT NULL );"); // 3: isSuccess
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANSWER_EVAL_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StudyRecord entity) {
        stmt.clearBindings();
        // SQLite bind indexes start at 1 while ordinals and cursor offsets start at 0, so column
        // 0, the id, binds at index 1.
        stmt.bindLong(1, entity.getRecordId());
        stmt.bindLong(2, entity.getChapterId());
        stmt.bindLong(3, entity.getProgress());
        // Stored as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(4, entity.isFinished() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StudyRecord entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getRecordId());
        stmt.bindLong(2, entity.getChapterId());
        stmt.bindLong(3, entity.getProgress());
        stmt.bindLong(4, entity.isFinished() ? 1L: 0L);
    }

    @Override
    protected final Long updateKeyAfterInsert(StudyRecord entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity so it carries its key after
        // insert.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StudyRecord entity) {
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(StudyRecord entity) {
        // The key is a primitive long that can't be null, so there is no unsaved state to detect;
        // any caller of hasKey, such as greenDAO's save, gets this exception.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    public StudyRecord readEntity(Cursor cursor, int offset) {
    	// offset lets the same reader work when these columns start partway through a wider row.
    	StudyRecord entity = new StudyRecord( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // answer_id
            cursor.getInt(offset + 2), // pos
            cursor.getShort(offset + 3) != 0 // isSuccess
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StudyRecord entity, int offset) {
        entity.setRecordId(cursor.getLong(offset + 0));
        entity.setChapterId(cursor.getLong(offset + 1));
        entity.setProgress(cursor.getInt(offset + 2));
        entity.setFinished(cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /** Query built on first use and reused per thread afterwards. */
    private Query<StudyRecord> answersQuery;
    /**
     * The first call builds the query under the DAO lock with a null placeholder for _id;
     * forCurrentThread gives each thread its own copy, so setting parameter 0 does not disturb
     * other threads. At most one row returns, since _id is the primary key.
     */
    public List<StudyRecord> queryBeansById(long id) {
      synchronized (this) {
        if (answersQuery == null) {
          QueryBuilder<StudyRecord> queryBuilder = queryBuilder();
          queryBuilder.where(Properties.Id.eq(null));
          answersQuery = queryBuilder.build();
        }
      }
      Query<StudyRecord> query = answersQuery.forCurrentThread();
      query.setParameter(0, id);
      return query.list();
    }
}
