/*
 * Maps CarryOnPlayBean objects to CARRY_ON_PLAY_BEAN, whose nullable Long id is the row id and
 * whose other two columns hold chapterId and playLength. Unlike the other DAOs in this document, a
 * null id is allowed. It is left unbound on insert so SQLite picks the id, which is then copied
 * back, and hasKey reports whether an entity has one yet. CarryOnPlayResultDao reads this table's
 * columns through its join.
 */
package com.obviren.university.app.rxdownload.download.green_dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.playback.CarryOnPlayBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CarryOnPlayBeanDao extends AbstractDao<CarryOnPlayBean, Long> {

  public static final String TABLENAME = "CARRY_ON_PLAY_BEAN";

  /**
   * Properties of entity CarryOnPlayBean.<br/>
   * Can be used for QueryBuilder and for referencing column names.
   */
  public static class Properties {
    /**
     * Long rather than long so an unsaved bean can have no id; the column lacks NOT NULL for the
     * same reason.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property ChapterId = new Property(1, long.class, "chapterId", false, "CHAPTER_ID");
    public final static Property PlayLength = new Property(2, long.class, "playLength", false, "PLAY_LENGTH");
  }

  public CarryOnPlayBeanDao(DaoConfig config) {
    super(config);
  }

  public CarryOnPlayBeanDao(DaoConfig config, DownloadDaoSession session) {
    super(config, session);
  }

  /**
   * Creates the underlying database table.
   */
  public static void createTable(Database db, boolean ifNotExists) {
    String constraint = ifNotExists ? "IF NOT EXISTS " : "";
    // An INTEGER PRIMARY KEY without NOT NULL aliases SQLite's row id, so inserting NULL there
    // makes SQLite assign the next id.
    db.execSQL("CREATE TABLE " + constraint + "\"CARRY_ON_PLAY_BEAN\" (" + //
        "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
        "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 1: chapterId
        "\"PLAY_LENGTH\" INTEGER NOT NULL );"); // 2: playLength
  }

  /**
   * Drops the underlying database table.
   */
  public static void dropTable(Database db, boolean ifExists) {
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARRY_ON_PLAY_BEAN\"";
    db.execSQL(sql);
  }

  /**
   * @inheritdoc
   */
  @Override
  protected final void bindValues(DatabaseStatement stmt, CarryOnPlayBean entity) {
    stmt.clearBindings();

    Long id = entity.getId();
    // After clearBindings an unbound index is NULL. For example, a new bean with a null id inserts
    // with a generated id, say 5, which updateKeyAfterInsert then stores on the bean.
    if (id != null) {
      stmt.bindLong(1, id);
    }
    stmt.bindLong(2, entity.getChapterId());
    stmt.bindLong(3, entity.getPlayLength());
  }

  /**
   * @inheritdoc
   */
  @Override
  protected final void bindValues(SQLiteStatement stmt, CarryOnPlayBean entity) {
    stmt.clearBindings();

    Long id = entity.getId();
    if (id != null) {
      stmt.bindLong(1, id);
    }
    stmt.bindLong(2, entity.getChapterId());
    stmt.bindLong(3, entity.getPlayLength());
  }

  @Override
  protected final Long updateKeyAfterInsert(CarryOnPlayBean entity, long rowId) {
    entity.setId(rowId);
    return rowId;
  }

  @Override
  public Long getKey(CarryOnPlayBean entity) {
    if (entity != null) {
      return entity.getId();
    } else {
      return null;
    }
  }

  /**
   * @inheritdoc
   */
  @Override
  protected final boolean isEntityUpdateable() {
    return true;
  }

  /**
   * @inheritdoc
   */
  @Override
  public boolean hasKey(CarryOnPlayBean entity) {
    // greenDAO's save uses this to choose insert for a null id and update otherwise.
    return entity.getId() != null;
  }

  /**
   * @inheritdoc
   */
  @Override
  public CarryOnPlayBean readEntity(Cursor cursor, int offset) {
    // isNull is checked first because getLong may turn a NULL id into 0.
    CarryOnPlayBean entity = new CarryOnPlayBean( //
        cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
        cursor.getLong(offset + 1), // chapterId
        cursor.getLong(offset + 2) // playLength
    );
    return entity;
  }


  /**
   * @inheritdoc
   */
  @Override
  public void readEntity(Cursor cursor, CarryOnPlayBean entity, int offset) {
    entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    entity.setChapterId(cursor.getLong(offset + 1));
    entity.setPlayLength(cursor.getLong(offset + 2));
  }

  /**
   * @inheritdoc
   */
  @Override
  public Long readKey(Cursor cursor, int offset) {
    return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
  }

}
