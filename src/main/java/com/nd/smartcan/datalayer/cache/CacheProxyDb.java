package com.nd.smartcan.datalayer.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * The data layer's cache of server answers, each kept until its expiry time.
 */
public final class CacheProxyDb extends SQLiteOpenHelper {
    private static final String TABLE = "cache_proxy";
    private static volatile CacheProxyDb sInstance;

    private CacheProxyDb(Context context) {
        super(context, "datalayer_cache.db", null, 1);
    }

    public static CacheProxyDb instance() {
        if (sInstance == null) {
            synchronized (CacheProxyDb.class) {
                if (sInstance == null) {
                    sInstance = new CacheProxyDb(AppContextUtils.getContext());
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (cache_key TEXT PRIMARY KEY, data TEXT, expire INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void deleteAllExpiredTempCache() {
        getWritableDatabase().delete(TABLE, "expire < ?", new String[]{String.valueOf(System.currentTimeMillis())});
    }
}
