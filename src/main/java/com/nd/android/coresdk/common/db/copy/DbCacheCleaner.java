package com.nd.android.coresdk.common.db.copy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.common.db.DbTableUtils;
import com.nd.android.coresdk.common.orm.repair.repairAction.RepairAction;
import com.nd.android.coresdk.common.utils.Logger2;

import java.io.File;
import java.util.ServiceLoader;

/**
 * Rebuilds the logged-in user's database: the tables of the registered repair actions are made anew
 * in a fresh file and their rows copied over; what no action keeps (the messages, a cache fetched
 * again from the server) is left behind.
 */
public final class DbCacheCleaner {
    private static final String REPAIR_SUFFIX = "-repair";

    private DbCacheCleaner() {
    }

    public static void clean() {
        Context context = AppContext.getContext();
        File dbFile = context.getDatabasePath(AppContext.getDbName());
        if (!dbFile.exists()) {
            return;
        }
        File newFile = context.getDatabasePath(AppContext.getDbName() + REPAIR_SUFFIX);
        DbTableUtils.deleteDatabaseFile(newFile);
        // the damaged file is read as it is: the default handler would delete it on corruption
        SQLiteDatabase dbFrom = SQLiteDatabase.openDatabase(dbFile.getPath(), null,
                SQLiteDatabase.OPEN_READONLY, new DatabaseErrorHandler() {
                    @Override
                    public void onCorruption(SQLiteDatabase dbObj) {
                        Logger2.log("db repair", 1, "corrupt database " + dbObj.getPath());
                    }
                });
        SQLiteDatabase dbTo = SQLiteDatabase.openOrCreateDatabase(newFile, null);
        try {
            for (RepairAction action : ServiceLoader.load(RepairAction.class)) {
                for (String sql : action.getSqlOnCreate()) {
                    dbTo.execSQL(sql);
                }
                action.copyData(dbFrom, dbTo);
            }
            dbTo.setVersion(dbFrom.getVersion());
        } finally {
            dbFrom.close();
            dbTo.close();
        }
        DbTableUtils.deleteDatabaseFile(dbFile);
        if (!newFile.renameTo(dbFile)) {
            Logger2.log("db repair", 1, "can't replace " + dbFile);
        }
    }

    /**
     * Inserts the rows the query reads from dbFrom into the table of dbTo, all or none.
     */
    public static void copyData(SQLiteDatabase dbFrom, SQLiteDatabase dbTo, String sql, String tableName) {
        Cursor cursor = dbFrom.rawQuery(sql, null);
        dbTo.beginTransaction();
        try {
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String column = cursor.getColumnName(i);
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            values.put(column, cursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            values.put(column, cursor.getDouble(i));
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            values.put(column, cursor.getString(i));
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            values.put(column, cursor.getBlob(i));
                            break;
                        default:
                            values.putNull(column);
                    }
                }
                dbTo.insertOrThrow(tableName, null, values);
            }
            dbTo.setTransactionSuccessful();
        } finally {
            dbTo.endTransaction();
            cursor.close();
        }
    }
}
