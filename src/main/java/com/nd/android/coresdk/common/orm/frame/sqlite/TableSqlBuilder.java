/*
 * Turns a TableInfo's columns, in list order, into one CREATE TABLE statement: each column's name
 * and type, then PRIMARY KEY, AUTOINCREMENT and NOT NULL as its flags say. The builder is returned
 * unclosed beyond the final parenthesis.
 */
package com.nd.android.coresdk.common.orm.frame.sqlite;

import com.nd.android.coresdk.common.db.meta.table.TableInfo;

/**
 * The SQL that makes an entity's table.
 */
public final class TableSqlBuilder {
    private TableSqlBuilder() {
    }

    /**
     * "CREATE TABLE IF NOT EXISTS name (column TYPE [PRIMARY KEY [AUTOINCREMENT]] [NOT NULL], ...)".
     */
    public static StringBuilder buildCreateTableSql(TableInfo tableInfo) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableInfo.tableName).append(" (");
        for (int i = 0; i < tableInfo.columns.size(); i++) {
            TableInfo.ColumnInfo column = tableInfo.columns.get(i);
            // Separators go before every column but the first.
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(column.name).append(' ').append(column.sqlType);
            if (column.isId) {
                sql.append(" PRIMARY KEY");
                // AUTOINCREMENT is written only after PRIMARY KEY; e.g. an auto-incremented
                // INTEGER id then a not-null TEXT name give "(id INTEGER PRIMARY KEY
                // AUTOINCREMENT, name TEXT NOT NULL)".
                if (column.autoIncrement) {
                    sql.append(" AUTOINCREMENT");
                }
            }
            if (column.notNull) {
                sql.append(" NOT NULL");
            }
        }
        return sql.append(')');
    }
}
