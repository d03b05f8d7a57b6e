/*
 * Abstracts the SQLite calls the code needs, covering transactions, raw and builder-style queries,
 * inserts, updates and deletes, so a database object can be passed around as this interface.
 */
package com.nd.smartcan.commons.util.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

/**
 * SQLite 数据库操作（与 SQLiteDatabase 同名同义）。
 */
public interface ISQLiteDb {
    /**
     * Pairs with setTransactionSuccessful and endTransaction. As with SQLiteDatabase, the work is
     * committed at endTransaction only if setTransactionSuccessful was called after begin;
     * otherwise it is rolled back.
     */
    void beginTransaction();

    int delete(String table, String whereClause, String[] whereArgs);

    void endTransaction();

    void execSQL(String sql);

    void execSQL(String sql, Object[] bindArgs) throws SQLException;

    long insert(String table, String nullColumnHack, ContentValues values);

    /**
     * conflictAlgorithm takes the SQLiteDatabase CONFLICT_* constants.
     */
    long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm);

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                 String having, String orderBy);

    Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
                 String groupBy, String having, String orderBy, String limit);

    Cursor rawQuery(String sql, String[] selectionArgs);

    void setTransactionSuccessful();

    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs,
                             int conflictAlgorithm);
}
