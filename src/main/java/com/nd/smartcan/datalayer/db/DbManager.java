/*
 * Keeps one ISQLiteDb per database name. The database is opened in private mode from the
 * application context on the first request for that name, and the same object is returned
 * afterwards.
 */
package com.nd.smartcan.datalayer.db;

import android.content.Context;

import com.nd.smartcan.accountclient.dao.UcSQLiteDbImp;
import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据层按名字打开的数据库，每个名字一个
 */
public final class DbManager {
    private static final DbManager INSTANCE = new DbManager();
    private final Map<String, ISQLiteDb> mDbs = new HashMap<>();

    private DbManager() {
    }

    public static DbManager instance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads asking for the same new name cannot both open it and store
     * different wrappers.
     */
    public synchronized ISQLiteDb getDb(String name) {
        ISQLiteDb db = mDbs.get(name);
        if (db == null) {
            db = new UcSQLiteDbImp(AppContextUtils.getContext().openOrCreateDatabase(name, Context.MODE_PRIVATE, null));
            mDbs.put(name, db);
        }
        return db;
    }
}
