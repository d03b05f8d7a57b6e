/*
 * Tells whether a class is mapped to a table through ORMLite's @DatabaseTable; null counts as
 * unmapped.
 */
package com.nd.smartcan.frame.orm.ormutil;

import com.j256.ormlite.table.DatabaseTable;

/**
 * ORM 注解检查
 */
public final class AnnotationUtils {
    private AnnotationUtils() {
    }

    /** 类上是否有 @DatabaseTable */
    public static boolean classHasAnnotations(Class<?> clz) {
        return clz != null && clz.getAnnotation(DatabaseTable.class) != null;
    }
}
