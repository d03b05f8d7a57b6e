package com.nd.smartcan.frame.orm.ormutil;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 表的创建与升级: 表不存在时创建, 存在时补上新增的列
 */
public final class DatabaseTableUtils {
    private DatabaseTableUtils() {
    }

    public static <T> void upgradeTable(SQLiteDatabase db, ConnectionSource connectionSource, Class<T> clz)
            throws SQLException {
        DatabaseTableConfig<T> config = DatabaseTableConfig.fromClass(connectionSource, clz);
        String table = config.getTableName();
        Set<String> columns = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(`" + table + "`)", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        if (columns.isEmpty()) {
            TableUtils.createTableIfNotExists(connectionSource, clz);
            return;
        }
        List<String> statements = TableUtils.getCreateTableStatements(connectionSource, config);
        FieldType[] fieldTypes = config.getFieldTypes(connectionSource.getDatabaseType());
        for (FieldType fieldType : fieldTypes) {
            String column = fieldType.getColumnName();
            if (columns.contains(column)) {
                continue;
            }
            String definition = columnDefinition(statements, column);
            db.execSQL("ALTER TABLE `" + table + "` ADD COLUMN " + definition);
        }
    }

    /** 从建表语句中取出一列的定义, 去掉不能用于 ADD COLUMN 的约束 */
    private static String columnDefinition(List<String> statements, String column) {
        String quoted = "`" + column + "`";
        for (String sql : statements) {
            int start = sql.indexOf(quoted);
            if (start < 0) {
                continue;
            }
            // A definition ends at the next comma, or at the closing parenthesis for the last
            // column; in CREATE TABLE `u` (`id` INTEGER PRIMARY KEY, `age` INTEGER ) the column
            // `age` yields `age` INTEGER.
            int end = sql.indexOf(',', start);
            if (end < 0) {
                end = sql.lastIndexOf(')');
            }
            String def = sql.substring(start, end).trim();
            // SQLite refuses PRIMARY KEY and UNIQUE in ADD COLUMN, so these words are removed.
            return def.replace("PRIMARY KEY", "").replace("AUTOINCREMENT", "").replace("UNIQUE", "");
        }
        // When no statement names the column, it is added with no declared type.
        return quoted;
    }
}
