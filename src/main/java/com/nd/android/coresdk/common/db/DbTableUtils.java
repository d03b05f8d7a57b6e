package com.nd.android.coresdk.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Tables and files of the core's databases.
 */
public final class DbTableUtils {
    private DbTableUtils() {
    }

    public static boolean isTableExist(SQLiteDatabase db, String tableName) {
        Cursor cursor = db.rawQuery("select count(*) from sqlite_master where type = 'table' and name = ?",
                new String[]{tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes a database file with its journal files; false when there was none.
     */
    public static boolean deleteDatabaseFile(File file) {
        return SQLiteDatabase.deleteDatabase(file);
    }
}
