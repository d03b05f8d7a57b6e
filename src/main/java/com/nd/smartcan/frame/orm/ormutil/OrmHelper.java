/*
 * Checks a custom database path before use, logging the reason and returning false when the path
 * is blank, lacks the .db suffix or has a missing parent folder.
 */
package com.nd.smartcan.frame.orm.ormutil;

import com.nd.smartcan.commons.util.logger.Logger;
import java.io.File;

/**
 * 自定义数据库路径检查
 */
public final class OrmHelper {
    private static final String TAG = "OrmHelper";

    private OrmHelper() {
    }

    /** 路径不为空、以 .db 结尾, 且它的父文件夹存在 */
    public static boolean checkValidity(String databaseName) {
        if (databaseName == null || databaseName.trim().isEmpty()) {
            Logger.e(TAG, "database name is empty");
            return false;
        }
        if (!databaseName.endsWith(".db")) {
            Logger.e(TAG, "database name must end with .db: " + databaseName);
            return false;
        }
        File parent = new File(databaseName).getParentFile();
        // A bare name such as app.db has no parent and passes this check.
        if (parent != null && !parent.isDirectory()) {
            Logger.e(TAG, "parent folder does not exist: " + parent);
            return false;
        }
        return true;
    }
}
