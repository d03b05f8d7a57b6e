/*
 * Maps StudyPlan objects to ANSWER_EVAL_RESULT, a table holding only a primary-key column for the
 * plan id. Each entity greenDAO attaches is handed the session this DAO was built with.
 */
package com.obviren.university.app.rxdownload.download.green_dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.study.StudyPlan;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AnswerEvalResultDao extends AbstractDao<StudyPlan, Long> {

    public static final String TABLENAME = "ANSWER_EVAL_RESULT";

    /**
     * Properties of entity StudyPlan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
      public final static Property Id = new Property(0, long.class, "id", true, "_id");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null on.
     */
    private DownloadDaoSession daoSession;

    public AnswerEvalResultDao(DaoConfig config) {
        super(config);
    }
    
    public AnswerEvalResultDao(DaoConfig config, DownloadDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The single INTEGER PRIMARY KEY column doubles as SQLite's row id.
        db.execSQL("CREATE TABLE " + constraint + "\"ANSWER_EVAL_RESULT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANSWER_EVAL_RESULT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StudyPlan entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPlanId());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StudyPlan entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPlanId());
    }

    @Override
    protected final Long updateKeyAfterInsert(StudyPlan entity, long rowId) {
        // Writes the assigned row id back as the plan id after insert.
        entity.setPlanId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StudyPlan entity) {
        if(entity != null) {
            return entity.getPlanId();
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
    public boolean hasKey(StudyPlan entity) {
        // The key is a primitive long that can't be null, so no unsaved state exists to report;
        // hasKey callers such as save get this exception.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    public StudyPlan readEntity(Cursor cursor, int offset) {
    	StudyPlan entity = new StudyPlan( //
            cursor.getLong(offset + 0) // id
        );
        return entity;
    }


    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StudyPlan entity, int offset) {
        entity.setPlanId(cursor.getLong(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    
    @Override
    protected final void attachEntity(StudyPlan entity) {
        // greenDAO calls this for loaded and inserted entities; after the base hook, each entity
        // receives this DAO's session through its attach method.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

}
