/*
 * Opens the database like the other helpers but handles a version change with MigrationHelper.
 * MigrationHelper recreates every table through DownloadDaoMaster's create and drop methods, and
 * rows are carried over only for the DAO classes passed to it.
 */
package com.obviren.university.app.rxdownload.download.green_dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class UpgradeOpenHelper extends DownloadDaoMaster.AbstractOpenHelper {
    public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // Only DownInfoDao is listed, so the other tables come back empty after the listener drops
        // and recreates all of them.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DownloadDaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DownloadDaoMaster.dropAllTables(db, ifExists);
            }
        }, DownInfoDao.class);
    }
}
