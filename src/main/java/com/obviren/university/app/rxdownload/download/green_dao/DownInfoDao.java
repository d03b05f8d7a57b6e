/*
 * Converts DownInfo objects to and from DOWN_INFO rows through greenDAO's AbstractDao. bindValues
 * writes an entity into an insert or update statement by position. The readEntity pair rebuilds or
 * refills an entity from a cursor row. Column order is shared by Properties ordinals, the CREATE
 * TABLE text, the bind indices (ordinal plus one) and the cursor offsets; all four must change
 * together. _queryDownInfoResult_ResultInfo lists a course's chapters by INFO_ID for
 * DownInfoResultDao's side of the relation.
 */
package com.obviren.university.app.rxdownload.download.green_dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import com.obviren.university.app.rxdownload.download.DownInfo;

/**
 * Maps DownInfo, one downloaded chapter, to the DOWN_INFO table, keyed by its id; INFO_ID joins it to
 * the course (DownInfoResult) it belongs to. Written by hand in the shape greenDAO's generator gives.
 */
public class DownInfoDao extends AbstractDao<DownInfo, Long> {

    /**
     * Table name, also used unquoted by code outside this class that refers to the table.
     */
    public static final String TABLENAME = "DOWN_INFO";

    /**
     * Properties of entity DownInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, mapped to the _id column; the true flag marks it as the
         * key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property InfoId = new Property(1, long.class, "infoId", false, "INFO_ID");
        public final static Property SavePath = new Property(2, String.class, "savePath", false, "SAVE_PATH");
        public final static Property CountLength = new Property(3, long.class, "countLength", false, "COUNT_LENGTH");
        public final static Property ReadLength = new Property(4, long.class, "readLength", false, "READ_LENGTH");
        public final static Property ConnectTime = new Property(5, int.class, "connectTime", false, "CONNECT_TIME");
        public final static Property StateInt = new Property(6, int.class, "stateInt", false, "STATE_INT");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
        public final static Property UpdateProgress = new Property(8, boolean.class, "updateProgress", false, "UPDATE_PROGRESS");
        public final static Property AudioUrl = new Property(9, String.class, "audioUrl", false, "AUDIO_URL");
        public final static Property AudioSize = new Property(10, int.class, "audioSize", false, "AUDIO_SIZE");
        public final static Property AudioTime = new Property(11, int.class, "audioTime", false, "AUDIO_TIME");
        public final static Property ChapterId = new Property(12, int.class, "chapterId", false, "CHAPTER_ID");
        public final static Property IsTry = new Property(13, int.class, "isTry", false, "IS_TRY");
        public final static Property ReleaseTime = new Property(14, int.class, "releaseTime", false, "RELEASE_TIME");
        public final static Property Sort = new Property(15, int.class, "sort", false, "SORT");
        public final static Property StudyTotal = new Property(16, int.class, "studyTotal", false, "STUDY_TOTAL");
        public final static Property Title = new Property(17, String.class, "title", false, "TITLE");
        /**
         * Boxed Boolean, unlike the primitive columns, so this column may hold NULL, which reads
         * back as null rather than false.
         */
        public final static Property IsCollection = new Property(18, Boolean.class, "isCollection", false, "IS_COLLECTION");
        public final static Property ChapterType = new Property(19, int.class, "chapterType", false, "CHAPTER_TYPE");
    }

    /**
     * Built on first use and then reused for every lookup by course id.
     */
    private Query<DownInfo> downInfoResult_ResultInfoQuery;

    public DownInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session form is the one a session uses when it creates its daos.
     */
    public DownInfoDao(DaoConfig config, DownloadDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is, so repeated startup creation
        // does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields are NOT NULL; the String fields and the boxed IS_COLLECTION may be
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"INFO_ID\" INTEGER NOT NULL ," + // 1: infoId
                "\"SAVE_PATH\" TEXT ," + // 2: savePath
                "\"COUNT_LENGTH\" INTEGER NOT NULL ," + // 3: countLength
                "\"READ_LENGTH\" INTEGER NOT NULL ," + // 4: readLength
                "\"CONNECT_TIME\" INTEGER NOT NULL ," + // 5: connectTime
                "\"STATE_INT\" INTEGER NOT NULL ," + // 6: stateInt
                "\"URL\" TEXT ," + // 7: url
                "\"UPDATE_PROGRESS\" INTEGER NOT NULL ," + // 8: updateProgress
                "\"AUDIO_URL\" TEXT ," + // 9: audioUrl
                "\"AUDIO_SIZE\" INTEGER NOT NULL ," + // 10: audioSize
                "\"AUDIO_TIME\" INTEGER NOT NULL ," + // 11: audioTime
                "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 12: chapterId
                "\"IS_TRY\" INTEGER NOT NULL ," + // 13: isTry
                "\"RELEASE_TIME\" INTEGER NOT NULL ," + // 14: releaseTime
                "\"SORT\" INTEGER NOT NULL ," + // 15: sort
                "\"STUDY_TOTAL\" INTEGER NOT NULL ," + // 16: studyTotal
                "\"TITLE\" TEXT ," + // 17: title
                "\"IS_COLLECTION\" INTEGER ," + // 18: isCollection
                "\"CHAPTER_TYPE\" INTEGER NOT NULL );"); // 19: chapterType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownInfo entity) {
        // Statements are reused between rows. Clearing first means a null field leaves its slot
        // NULL instead of the previous row's value.
        stmt.clearBindings();
        // Bind indices start at 1, one above the property ordinal: id is ordinal 0 and index 1.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getInfoId());

        String savePath = entity.getSavePath();
        // Null strings are skipped and stay NULL after clearBindings.
        if (savePath != null) {
            stmt.bindString(3, savePath);
        }
        stmt.bindLong(4, entity.getCountLength());
        stmt.bindLong(5, entity.getReadLength());
        stmt.bindLong(6, entity.getConnectTime());
        stmt.bindLong(7, entity.getStateInt());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
        // Booleans are stored as 1 or 0, e.g. true is written as 1L.
        stmt.bindLong(9, entity.isUpdateProgress() ? 1L : 0L);

        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(10, audioUrl);
        }
        stmt.bindLong(11, entity.getAudioSize());
        stmt.bindLong(12, entity.getAudioTime());
        stmt.bindLong(13, entity.getChapterId());
        // The isTry column is read through getTry.
        stmt.bindLong(14, entity.getTry());
        stmt.bindLong(15, entity.getReleaseTime());
        stmt.bindLong(16, entity.getSort());
        stmt.bindLong(17, entity.getStudyTotal());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(18, title);
        }

        // Only a non-null value is bound; null leaves IS_COLLECTION as NULL.
        Boolean isCollection = entity.getCollection();
        if (isCollection != null) {
            stmt.bindLong(19, isCollection ? 1L : 0L);
        }
        stmt.bindLong(20, entity.getChapterType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownInfo entity) {
        // Wraps the raw SQLite statement so both statement types share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /** Internal query to resolve the "resultInfo" to-many relationship of DownInfoResult. */
    public List<DownInfo> _queryDownInfoResult_ResultInfo(long infoId) {
        // Synchronized so two threads racing on the first call build the query only once.
        synchronized (this) {
            if (downInfoResult_ResultInfoQuery == null) {
                QueryBuilder<DownInfo> queryBuilder = queryBuilder();
                // The null here is only a placeholder parameter; each call overwrites it through
                // setParameter(0, ...).
                queryBuilder.where(Properties.InfoId.eq(null));
                downInfoResult_ResultInfoQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query copy, so setting the parameter does not
        // disturb another thread's lookup.
        Query<DownInfo> query = downInfoResult_ResultInfoQuery.forCurrentThread();
        // Parameter 0 is the INFO_ID placeholder; e.g. infoId 42 lists every chapter row whose
        // INFO_ID is 42.
        query.setParameter(0, infoId);
        return query.list();
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, which starts at offset within a
        // wider row.
        return cursor.getLong(offset + 0);
    }

    @Override
    public DownInfo readEntity(Cursor cursor, int offset) {
        // Offsets are relative to where this entity's columns start, so the same code reads plain
        // rows and rows that carry other columns first.
        DownInfo entity = new DownInfo( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // infoId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // savePath
            cursor.getLong(offset + 3), // countLength
            cursor.getLong(offset + 4), // readLength
            cursor.getInt(offset + 5), // connectTime
            cursor.getInt(offset + 6), // stateInt
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // url
            cursor.getShort(offset + 8) != 0, // updateProgress
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // audioUrl
            cursor.getInt(offset + 10), // audioSize
            cursor.getInt(offset + 11), // audioTime
            cursor.getInt(offset + 12), // chapterId
            cursor.getInt(offset + 13), // isTry
            cursor.getInt(offset + 14), // releaseTime
            cursor.getInt(offset + 15), // sort
            cursor.getInt(offset + 16), // studyTotal
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // title
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // isCollection
            cursor.getInt(offset + 19) // chapterType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownInfo entity, int offset) {
        // Refills an existing object in place, column by column, with the same offsets and null
        // handling as the constructor form.
        entity.setId(cursor.getLong(offset + 0));
        entity.setInfoId(cursor.getLong(offset + 1));
        entity.setSavePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountLength(cursor.getLong(offset + 3));
        entity.setReadLength(cursor.getLong(offset + 4));
        entity.setConnectTime(cursor.getInt(offset + 5));
        entity.setStateInt(cursor.getInt(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdateProgress(cursor.getShort(offset + 8) != 0);
        entity.setAudioUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAudioSize(cursor.getInt(offset + 10));
        entity.setAudioTime(cursor.getInt(offset + 11));
        entity.setChapterId(cursor.getInt(offset + 12));
        entity.setTry(cursor.getInt(offset + 13));
        entity.setReleaseTime(cursor.getInt(offset + 14));
        entity.setSort(cursor.getInt(offset + 15));
        entity.setStudyTotal(cursor.getInt(offset + 16));
        entity.setTitle(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // Keeps NULL as null instead of turning it into false.
        entity.setCollection(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setChapterType(cursor.getInt(offset + 19));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownInfo entity, long rowId) {
        // The SQLite row id becomes the entity's id, so the caller's object carries its new key
        // after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownInfo entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownInfo entity) {
        // Calling hasKey always throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class update stored rows from changed entities.
        return true;
    }

}
