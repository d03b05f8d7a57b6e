/*
 * Stores the signed-in user in a local SQLite table with one row per user id, holding the user
 * object in Java serialized form and the time it was saved. The static db() opens the database
 * when first needed and reopens it when the application context changes. get reads back whichever
 * row was saved last, save inserts or replaces the row for that user, and delete drops a row by
 * id. The static loadCurrentUser and the byte helpers work on any ISQLiteDb that has the same
 * table.
 */
package com.nd.smartcan.accountclient.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.smartcan.accountclient.UCOCurrentUser;
import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 当前用户保存在本应用的帐号库 UcAccount.db 中（共享 UID 的应用也从这里读取令牌）。
 */
public class CurrentUserDaoLocalImpl implements CurrentUserDao {
    private static final String TAG = "CurrentUserDaoLocalImpl";
    static final String TABLE = "current_user";
    static final String COLUMN_USER_ID = "user_id";
    static final String COLUMN_DATA = "data";
    private static final String COLUMN_UPDATE_TIME = "update_time";

    /**
     * Cached helper and the context it was built for; both are read and written only inside the
     * synchronized db().
     */
    private static AccountDbHelper sHelper;
    private static Context sContext;

    private static synchronized ISQLiteDb db() {
        // one helper per application context (a new context opens its own database)
        if (sHelper == null || sContext != AppContextUtils.getContext()) {
            sContext = AppContextUtils.getContext();
            sHelper = new AccountDbHelper(sContext);
        }
        // Each call builds a new ISQLiteDb wrapper, but the helper is reused, and SQLiteOpenHelper
        // hands back its already opened database after the first call.
        return new UcSQLiteDbImp(sHelper.getWritableDatabase());
    }

    /**
     * 读出库中最近保存的当前用户。
     */
    public static UCOCurrentUser loadCurrentUser(ISQLiteDb db) {
        Cursor cursor = db.query(TABLE, new String[]{COLUMN_DATA}, null, null, null, null,
                COLUMN_UPDATE_TIME + " DESC");
        try {
            // Rows are sorted newest update_time first, so only the latest saved user is read. An
            // empty table gives null, and so does a blob that fromBytes cannot read back.
            return cursor.moveToFirst() ? fromBytes(cursor.getBlob(0)) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Writes the whole object with Java serialization; closing the stream flushes it before the
     * bytes are taken.
     */
    static byte[] toBytes(UCOCurrentUser user) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream objectOut = new ObjectOutputStream(out);
        objectOut.writeObject(user);
        objectOut.close();
        return out.toByteArray();
    }

    static UCOCurrentUser fromBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            return (UCOCurrentUser) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Logger.w(TAG, "fromBytes:" + e.getMessage());
            return null;
        }
    }

    @Override
    public UCOCurrentUser get() {
        return loadCurrentUser(db());
    }

    @Override
    public void save(UCOCurrentUser user) {
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_USER_ID, user.getUserId());
            values.put(COLUMN_DATA, toBytes(user));
            values.put(COLUMN_UPDATE_TIME, System.currentTimeMillis());
            // user_id is the primary key, so saving the same user again replaces its row and
            // refreshes update_time. Saving a different user adds a row, which get then returns
            // because its time is newer. A serialization failure is logged and nothing is written.
            db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (IOException e) {
            Logger.w(TAG, "save:" + e.getMessage());
        }
    }

    @Override
    public void delete(long userId) {
        // Removes only this user's row; if other rows remain, get then returns the newest of them.
        db().delete(TABLE, COLUMN_USER_ID + " = ?", new String[]{String.valueOf(userId)});
    }

    private static final class AccountDbHelper extends SQLiteOpenHelper {
        AccountDbHelper(Context context) {
            super(context, "UcAccount.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The user_id INTEGER PRIMARY KEY is what makes CONFLICT_REPLACE in save work per
            // user.
            db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_USER_ID + " INTEGER PRIMARY KEY, "
                    + COLUMN_DATA + " BLOB, " + COLUMN_UPDATE_TIME + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
