/*
 * Stores the current user through a content provider instead of a local table. It reuses the table
 * name, column names and byte conversion of CurrentUserDaoLocalImpl, so both store the same record
 * format.
 */
package com.nd.smartcan.accountclient.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.nd.smartcan.accountclient.UCOCurrentUser;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;

/**
 * 单点登录时当前用户存在登录应用（com.nd.maf.login）的内容提供者中，各应用共用一份。
 */
public class CurrentUserDaoContentProviderImpl implements CurrentUserDao {
    private static final String TAG = "CurrentUserDaoContentProviderImpl";
    private static final Uri URI = Uri.parse("content://com.nd.maf.login/" + CurrentUserDaoLocalImpl.TABLE);

    private static ContentResolver resolver() {
        return AppContextUtils.getContext().getContentResolver();
    }

    @Override
    public UCOCurrentUser get() {
        // Only the data column is requested and only the first row is read. A null cursor or an
        // empty result gives null.
        Cursor cursor = resolver().query(URI, new String[]{CurrentUserDaoLocalImpl.COLUMN_DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? CurrentUserDaoLocalImpl.fromBytes(cursor.getBlob(0)) : null;
        } finally {
            // Closing in finally releases the cursor even when the conversion throws.
            cursor.close();
        }
    }

    @Override
    public void save(UCOCurrentUser user) {
        try {
            ContentValues values = new ContentValues();
            values.put(CurrentUserDaoLocalImpl.COLUMN_USER_ID, user.getUserId());
            values.put(CurrentUserDaoLocalImpl.COLUMN_DATA, CurrentUserDaoLocalImpl.toBytes(user));
            // If converting the user to bytes fails, the IOException is only logged and nothing is
            // inserted. A null user still throws, because only IOException is caught.
            resolver().insert(URI, values);
        } catch (IOException e) {
            Logger.w(TAG, "save:" + e.getMessage());
        }
    }

    @Override
    public void delete(long userId) {
        // Removes rows whose user id column matches, passing the id as a bound argument.
        resolver().delete(URI, CurrentUserDaoLocalImpl.COLUMN_USER_ID + " = ?", new String[]{String.valueOf(userId)});
    }
}
