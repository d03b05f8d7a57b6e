/*
 * Adapts an Android SQLiteDatabase to the ISQLiteDb interface by forwarding each call unchanged.
 * It keeps no state besides the wrapped database and adds no checks or translation.
 */
package com.nd.smartcan.accountclient.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.nd.smartcan.commons.util.database.ISQLiteDb;

/**
 * 统一账号SQLite数据库实现
 * 提供查询,修改,删除等数据库操作功能
 */
public class UcSQLiteDbImp implements ISQLiteDb {
    /**
     * The wrapped database is shared with whoever passed it in. After close, every method works on
     * a closed database.
     */
    private SQLiteDatabase database;

    /**
     * 创建对象
     *
     * @param database SQLiteDatabase
     */
    public UcSQLiteDbImp(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public void beginTransaction() {
        // Changes are committed only if setTransactionSuccessful is called before endTransaction.
        // Otherwise endTransaction rolls them back.
        database.beginTransaction();
    }

    /**
     * 关闭数据库
     */
    public void close() {
        database.close();
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        // Returns the number of rows deleted. A null whereClause deletes every row.
        return database.delete(table, whereClause, whereArgs);
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    @Override
    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        database.execSQL(sql, bindArgs);
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Returns the new row id, or -1 when the insert fails.
        return database.insert(table, nullColumnHack, values);
    }

    @Override
    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues, int conflictAlgorithm) {
        // conflictAlgorithm takes one of the SQLiteDatabase.CONFLICT_* constants.
        return database.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        // The returned cursor belongs to the caller, who must close it.
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        // selectionArgs fill the ? placeholders in sql, in order.
        return database.rawQuery(sql, selectionArgs);
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // Returns the number of rows changed.
        return database.update(table, values, whereClause, whereArgs);
    }

    @Override
    public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm) {
        return database.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
    }
}
