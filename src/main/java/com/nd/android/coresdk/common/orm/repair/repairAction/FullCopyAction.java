/*
 * Base repair action that builds an entity's table from its Table annotation and copies all rows
 * of that table from one database into another. getSqlOnCreate must run before copyData, because
 * building the create statement is what sets mTableName and the default select that copyData
 * reads. copyData first compares the column names of the two tables. When they match, the copy
 * lists the target's columns explicitly; when they differ and the source table exists, nothing is
 * copied. Subclasses supply index statements and may extend copyData, reading mSameStructure
 * afterwards to tell a mismatch from a failed copy.
 */
package com.nd.android.coresdk.common.orm.repair.repairAction;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.nd.android.coresdk.common.db.DbTableUtils;
import com.nd.android.coresdk.common.db.meta.table.TableInfo;
import com.nd.android.coresdk.common.db.copy.DbCacheCleaner;
import com.nd.android.coresdk.common.utils.Logger2;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.android.coresdk.common.orm.frame.sqlite.TableSqlBuilder;

import java.util.ArrayList;
import java.util.List;

@Keep
public abstract class FullCopyAction implements RepairAction {

    private Class mEntityType;
    protected String mTableName;
    /**
     * Starts as select * and is replaced by an explicit column list once the structures match.
     */
    protected String mCopyDataSql;
    /**
     * Set on every copyData call, before any copying.
     */
    protected boolean mSameStructure;

    public FullCopyAction(@NonNull Class entityType) {
        mEntityType = entityType;
    }

    @Override
    public List<String> getSqlOnCreate() {
        List<String> sqlOnCreate = new ArrayList<String>();
        sqlOnCreate.add(getCreateTableSql());
        // Index statements are appended after the create statement, so the table exists when they
        // run.
        addIndexSql(sqlOnCreate);
        return sqlOnCreate;
    }

    protected abstract void addIndexSql(@NonNull List<String> indexSql);

    private String getCreateTableSql() {
        if (!mEntityType.isAnnotationPresent(Table.class)) {
            throw new IllegalArgumentException(mEntityType.getSimpleName() + " must present com.nd.android.coresdk.common.orm.frame.annotation.Table annotation");
        }
        TableInfo tableInfo = TableInfo.from(mEntityType);
        // Caching the name and default query here is what makes copyData usable, so table creation
        // has to come first.
        mTableName = tableInfo.tableName;
        mCopyDataSql = "select * from " + mTableName;
        return TableSqlBuilder.buildCreateTableSql(tableInfo).toString();
    }

    @Override
    public boolean copyData(SQLiteDatabase dbFrom, SQLiteDatabase dbTo) {
        mSameStructure = isSameStructure(dbFrom, dbTo);
        if (!mSameStructure && DbTableUtils.isTableExist(dbFrom, mTableName)) {
            Logger2.log("db repair", 0, "table structure not match " + mTableName);
            return false;
        }

        try {
            if (DbTableUtils.isTableExist(dbFrom, mTableName)) {
                DbCacheCleaner.copyData(dbFrom, dbTo, mCopyDataSql, mTableName);
                return true;
            } else {
                String msg = "copyData: not exist table " + mTableName;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        // Reached only when the copy threw, so a false here with mSameStructure true means the
        // copy itself failed.
        return false;
    }

    private boolean isSameStructure(SQLiteDatabase dbFrom, SQLiteDatabase dbTo) {
        Cursor cursor = null;
        try {
            String sql = String.format("pragma table_info(%s)", mTableName);
            cursor = rawQuery(dbFrom, sql);
            List<String> columnsDbFrom = new ArrayList<String>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String colName = cursor.getString(cursor.getColumnIndex("name"));
                    columnsDbFrom.add(colName);
                }
                cursor.close();
            }

            List<String> columnsDbTo = new ArrayList<String>();
            cursor = rawQuery(dbTo, sql);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String colName = cursor.getString(cursor.getColumnIndex("name"));
                    columnsDbTo.add(colName);
                }
            }

            // Compared as sets in both directions, so order does not matter: source (a,b,c) and
            // target (c,a,b) match, and the query becomes select c,a,b from the table.
            if (columnsDbFrom.containsAll(columnsDbTo) && columnsDbTo.containsAll(columnsDbFrom)) {
                StringBuilder builder = new StringBuilder();
                builder.append("select ");
                for (String columnName : columnsDbTo) {
                    builder.append(columnName).append(",");
                }

                // Drops the trailing comma left by the loop.
                builder.delete(builder.length() - 1, builder.length());
                builder.append(" from ").append(mTableName);
                mCopyDataSql = builder.toString();
                return true;
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        } finally {
            // Closes the target's cursor; the source cursor was closed inside the try.
            if (cursor != null) cursor.close();
        }

        return false;

    }

    /**
     * Returns null when the query fails; the caller must check.
     */
    protected Cursor rawQuery(SQLiteDatabase db, String sql) {
        try {
            return db.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        return null;
    }
}
