/*
 * Converts DownInfoResult objects to and from DOWN_INFO_RESULT rows through greenDAO's
 * AbstractDao. Only the key column is NOT NULL; every other field may be stored as NULL and read
 * back as null. Properties ordinals, the CREATE TABLE column order, bind indices (ordinal plus
 * one) and cursor offsets share one order. Entities loaded through this dao get the session handed
 * to them in attachEntity.
 */
package com.obviren.university.app.rxdownload.download.green_dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.obviren.university.app.rxdownload.download.bean.downInfo.DownInfoResult;

/**
 * Maps DownInfoResult, one course with downloads, to the DOWN_INFO_RESULT table, keyed by its id;
 * read entities are attached to the session so that getResultInfo loads their chapters. Written by
 * hand in the shape greenDAO's generator gives.
 */
public class DownInfoResultDao extends AbstractDao<DownInfoResult, Long> {

    /**
     * Table name, also used unquoted by code outside this class that refers to the table.
     */
    public static final String TABLENAME = "DOWN_INFO_RESULT";

    /**
     * Properties of entity DownInfoResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, mapped to the _id column.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property ImgUrl = new Property(1, String.class, "imgUrl", false, "IMG_URL");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property SubTitle = new Property(3, String.class, "subTitle", false, "SUB_TITLE");
        /**
         * Boxed Boolean, so IS_SELECT may be NULL and read back as null.
         */
        public final static Property IsSelect = new Property(4, Boolean.class, "isSelect", false, "IS_SELECT");
        public final static Property TName = new Property(5, String.class, "tName", false, "T_NAME");
        public final static Property TPosition = new Property(6, String.class, "tPosition", false, "T_POSITION");
    }

    /**
     * Kept so attachEntity can give each loaded entity this dao's session.
     */
    private DownloadDaoSession daoSession;

    public DownInfoResultDao(DaoConfig config) {
        super(config);
    }

    public DownInfoResultDao(DaoConfig config, DownloadDaoSession daoSession) {
        super(config, daoSession);
        // The base class takes the session too, but this class keeps its own reference for
        // attachEntity.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_INFO_RESULT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"IMG_URL\" TEXT ," + // 1: imgUrl
                "\"TITLE\" TEXT ," + // 2: title
                "\"SUB_TITLE\" TEXT ," + // 3: subTitle
                "\"IS_SELECT\" INTEGER ," + // 4: isSelect
                "\"T_NAME\" TEXT ," + // 5: tName
                "\"T_POSITION\" TEXT );"); // 6: tPosition
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_INFO_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownInfoResult entity) {
        // Clears earlier bindings so skipped null fields are stored as NULL, not as the previous
        // row's values.
        stmt.clearBindings();
        // Bind index 1 holds the key; each later field goes one above its ordinal, e.g. title
        // (ordinal 2) at index 3.
        stmt.bindLong(1, entity.getId());

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(2, imgUrl);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(4, subTitle);
        }

        Boolean isSelect = entity.getIsSelect();
        if (isSelect != null) {
            // true is written as 1L and false as 0L; null is not bound and stays NULL.
            stmt.bindLong(5, isSelect ? 1L : 0L);
        }

        String tName = entity.getTName();
        if (tName != null) {
            stmt.bindString(6, tName);
        }

        String tPosition = entity.getTPosition();
        if (tPosition != null) {
            stmt.bindString(7, tPosition);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownInfoResult entity) {
        // Wraps the raw statement so both statement types share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(DownInfoResult entity) {
        // Base registration runs first, then the entity receives the session so getResultInfo can
        // load its chapters.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, which starts at offset.
        return cursor.getLong(offset + 0);
    }

    @Override
    public DownInfoResult readEntity(Cursor cursor, int offset) {
        // Offsets are relative, so the same code reads plain rows and rows where these columns
        // follow others.
        DownInfoResult entity = new DownInfoResult( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imgUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // subTitle
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isSelect
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // tPosition
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownInfoResult entity, int offset) {
        // Refills an existing object in place with the same offsets and null handling as the
        // constructor form.
        entity.setId(cursor.getLong(offset + 0));
        entity.setImgUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsSelect(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setTName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTPosition(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownInfoResult entity, long rowId) {
        // The SQLite row id becomes the entity's id after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownInfoResult entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownInfoResult entity) {
        // Calling hasKey always throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class update stored rows from changed entities.
        return true;
    }

}
