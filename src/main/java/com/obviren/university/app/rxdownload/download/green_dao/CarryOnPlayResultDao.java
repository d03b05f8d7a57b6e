/*
 * Maps CarryOnPlayResult objects to CARRY_ON_PLAY_RESULT and can load each one together with the
 * CARRY_ON_PLAY_BEAN row its PLAY_ID points to. getSelectSql builds a LEFT JOIN select once;
 * loadById and queryRaw append a WHERE clause and read the cursor through loadCurrent. loadCurrent
 * reads this table's columns first and the joined bean's columns right after them. The join needs
 * the session from the two-argument constructor, which also attaches each loaded entity.
 */
package com.obviren.university.app.rxdownload.download.green_dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.playback.CarryOnPlayBean;
import app.playback.CarryOnPlayResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

public class CarryOnPlayResultDao extends AbstractDao<CarryOnPlayResult, Long> {

  public static final String TABLENAME = "CARRY_ON_PLAY_RESULT";

  /**
   * Properties of entity CarryOnPlayResult.<br/>
   * Can be used for QueryBuilder and for referencing column names.
   */
  public static class Properties {
    public final static Property Id = new Property(0, long.class, "id", true, "_id");
    public final static Property PlayId = new Property(1, long.class, "playId", false, "PLAY_ID");
  }

  /**
   * getSelectSql and loadCurrent fetch the bean DAO from this session, so it must be non-null for
   * them; only the two-argument constructor sets it.
   */
  private DownloadDaoSession daoSession;


  public CarryOnPlayResultDao(DaoConfig config) {
    super(config);
  }

  public CarryOnPlayResultDao(DaoConfig config, DownloadDaoSession daoSession) {
    super(config, daoSession);
    this.daoSession = daoSession;
  }

  /**
   * Creates the underlying database table.
   */
  public static void createTable(Database db, boolean ifNotExists) {
    String constraint = ifNotExists ? "IF NOT EXISTS " : "";
    db.execSQL("CREATE TABLE " + constraint + "\"CARRY_ON_PLAY_RESULT\" (" + //
        "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
        "\"PLAY_ID\" INTEGER NOT NULL );"); // 1: playId
  }

  /**
   * Drops the underlying database table.
   */
  public static void dropTable(Database db, boolean ifExists) {
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARRY_ON_PLAY_RESULT\"";
    db.execSQL(sql);
  }

  /**
   * @inheritdoc
   */
  @Override
  protected final void bindValues(DatabaseStatement stmt, CarryOnPlayResult entity) {
    stmt.clearBindings();
    stmt.bindLong(1, entity.getId());
    stmt.bindLong(2, entity.getPlayId());
  }

  /**
   * @inheritdoc
   */
  @Override
  protected final void bindValues(SQLiteStatement stmt, CarryOnPlayResult entity) {
    stmt.clearBindings();
    stmt.bindLong(1, entity.getId());
    stmt.bindLong(2, entity.getPlayId());
  }

  @Override
  protected final Long updateKeyAfterInsert(CarryOnPlayResult entity, long rowId) {
    entity.setId(rowId);
    return rowId;
  }

  @Override
  public Long getKey(CarryOnPlayResult entity) {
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
  public boolean hasKey(CarryOnPlayResult entity) {
    throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
  }

  /**
   * @inheritdoc
   */
  @Override
  public CarryOnPlayResult readEntity(Cursor cursor, int offset) {
    CarryOnPlayResult entity = new CarryOnPlayResult( //
        cursor.getLong(offset + 0), // id
        cursor.getLong(offset + 1) // playId
    );
    return entity;
  }


  /**
   * @inheritdoc
   */
  @Override
  public void readEntity(Cursor cursor, CarryOnPlayResult entity, int offset) {
    entity.setId(cursor.getLong(offset + 0));
    entity.setPlayId(cursor.getLong(offset + 1));
  }

  /**
   * @inheritdoc
   */
  @Override
  public Long readKey(Cursor cursor, int offset) {
    return cursor.getLong(offset + 0);
  }

  @Override
  protected final void attachEntity(CarryOnPlayResult entity) {
    super.attachEntity(entity);
    entity.attach(daoSession);
  }


  /**
   * Built on the first getSelectSql call without a lock, so concurrent first calls may each build
   * the same string.
   */
  private String selectSql;

  /**
   * SELECT prefix joining CARRY_ON_PLAY_BEAN on PLAY_ID, built once.
   */
  protected String getSelectSql() {
    if (selectSql == null) {
      StringBuilder builder = new StringBuilder("SELECT ");
      // Produces T."_id",T."PLAY_ID" followed by the bean table's three columns under alias T0, so
      // bean columns start at index 2 of each row.
      SqlUtils.appendColumns(builder, "T", getAllColumns());
      builder.append(',');
      SqlUtils.appendColumns(builder, "T0", daoSession.getCarryOnPlayBeanDao().getAllColumns());
      builder.append(" FROM CARRY_ON_PLAY_RESULT T");
      builder.append(" LEFT JOIN CARRY_ON_PLAY_BEAN T0 ON");
      builder.append(" T.\"PLAY_ID\"=T0.\"_id\"");
      // The trailing space lets callers append WHERE directly, as loadById and queryRaw do.
      builder.append(' ');
      selectSql = builder.toString();
    }
    return selectSql;
  }


  /**
   * Reads all rows of the cursor together with their joined bean; the cursor is not closed.
   * Returned list is modifiable by the caller.
   */
  public List<CarryOnPlayResult> loadAllFromCursor(Cursor cursor) {
    int count = cursor.getCount();
    List<CarryOnPlayResult> list = new ArrayList<CarryOnPlayResult>(count);

    if (cursor.moveToFirst()) {
      // The identity scope is locked once for the whole loop, which is why loadCurrent gets lock
      // false; finally unlocks it even if a row fails to load.
      IdentityScope<Long, CarryOnPlayResult> identityScope = this.identityScope;
      if (identityScope != null) {
        identityScope.lock();
        identityScope.reserveRoom(count);
      }

      try {
        do {
          list.add(loadCurrent(cursor, false));
        } while (cursor.moveToNext());
      } finally {
        if (identityScope != null) {
          identityScope.unlock();
        }
      }
    }
    return list;
  }

  protected CarryOnPlayResult loadCurrent(Cursor cursor, boolean lock) {
    // Reads this table's columns at offset 0; rawId, the count of this table's columns (2), is
    // where the joined bean's columns begin.
    CarryOnPlayResult entity = loadCurrent(cursor, 0, lock);

    int rawId = getAllColumns().length;
    CarryOnPlayBean beans = loadCurrentOther(daoSession.getCarryOnPlayBeanDao(), cursor, rawId);
    // With a LEFT JOIN and no matching bean, the joined id is NULL and loadCurrentOther gives
    // null, leaving the entity's bean as it was.
    if (beans != null) {
      entity.setBean(beans);
    }

    return entity;
  }

  /**
   * Reads all available rows from the given cursor and closes the cursor.
   */
  protected List<CarryOnPlayResult> loadAllAndCloseCursor(Cursor cursor) {
    try {
      return loadAllFromCursor(cursor);
    } finally {
      cursor.close();
    }
  }

  public CarryOnPlayResult loadById(Long id) {
    // assertSinglePk requires exactly one primary-key column; a null id returns null without
    // querying.
    assertSinglePk();
    if (id == null) {
      return null;
    }
    StringBuilder builder = new StringBuilder(getSelectSql());
    builder.append("WHERE ");
    // Appends T."_id"=?, filled from idArray, so id 7 selects the row whose _id is 7.
    SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
    String sql = builder.toString();
    String[] idArray = {id.toString()};
    Cursor cursor = db.rawQuery(sql, idArray);
    try {
      if (!cursor.moveToFirst()) {
        return null;
      }

      // A primary-key lookup must give one row; a second row throws rather than the first being
      // returned.
      if (!cursor.isLast()) {
        throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
      }
      // lock is true here because, unlike in loadAllFromCursor, no identity-scope lock is held.
      return loadCurrent(cursor, true);
    } finally {
      cursor.close();
    }
  }

  /**
   * A raw-style query where you can pass any WHERE clause and arguments.
   *
   * @param where      自己拼的where条件
   * @param arguments  参数
   */
  public List<CarryOnPlayResult> queryRaw(String where, String... arguments) {
    // where is appended verbatim after the select prefix, so it must begin with WHERE or another
    // clause and name columns through the T and T0 aliases. arguments fill its ? marks in order,
    // and the cursor is always closed.
    return loadAllAndCloseCursor(db.rawQuery(this.getSelectSql() + where, arguments));
  }

}
