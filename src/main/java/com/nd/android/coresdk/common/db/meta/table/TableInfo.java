package com.nd.android.coresdk.common.db.meta.table;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.NotNull;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The table an entity class is stored in, read from its annotations: the table's name and its
 * columns. Every field is a column (named by its @Column or @Id, else by the field) unless it is
 * static, @Transient or of a type a column can't hold.
 */
public class TableInfo {
    public final String tableName;
    public final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();

    private TableInfo(String tableName) {
        this.tableName = tableName;
    }

    public static TableInfo from(Class entityType) {
        Table table = (Table) entityType.getAnnotation(Table.class);
        String name = table == null || table.name().isEmpty() ? entityType.getSimpleName() : table.name();
        TableInfo info = new TableInfo(name);
        for (Class type = entityType; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                String sqlType = sqlType(field.getType());
                if (sqlType == null || Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Transient.class)) {
                    continue;
                }
                Id id = field.getAnnotation(Id.class);
                Column column = field.getAnnotation(Column.class);
                String columnName = field.getName();
                if (column != null && !column.column().isEmpty()) {
                    columnName = column.column();
                } else if (id != null && !id.column().isEmpty()) {
                    columnName = id.column();
                }
                info.columns.add(new ColumnInfo(columnName, sqlType, id != null,
                        id != null && !field.isAnnotationPresent(NoAutoIncrement.class) && "INTEGER".equals(sqlType),
                        field.isAnnotationPresent(NotNull.class)));
            }
        }
        return info;
    }

    private static String sqlType(Class type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    /**
     * One column: its name, SQL type, whether it is the primary key (counted up by the database or
     * not) and whether it may be null.
     */
    public static class ColumnInfo {
        public final String name;
        public final String sqlType;
        public final boolean isId;
        public final boolean autoIncrement;
        public final boolean notNull;

        ColumnInfo(String name, String sqlType, boolean isId, boolean autoIncrement, boolean notNull) {
            this.name = name;
            this.sqlType = sqlType;
            this.isId = isId;
            this.autoIncrement = autoIncrement;
            this.notNull = notNull;
        }
    }
}
