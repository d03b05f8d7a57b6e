/*
 * Caches integer settings in memory and persists them to the private SharedPreferences file
 * "sdp_common_font". That file is reached through a weak reference to the application context that
 * init sets. Reads fill the cache from the file on first access. Writes update the cache and,
 * while a context is reachable, the file.
 */
package com.nd.sdp.android.common.res.setting;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum RememberHolder {
    INSTANCE;

    /**
     * Once this reference is cleared or was never set, getSharedPreferences returns null, and
     * reads and writes touch only the cache.
     */
    private WeakReference<Context> mContext;

    private static final String KEY_SHARED_NAME = "sdp_common_font";

    private Map<String, Integer> mCachedMap = new ConcurrentHashMap<>();

    private SharedPreferences getSharedPreferences() {
        if (mContext != null) {
            Context context = mContext.get();
            if (context != null) {
                return context.getSharedPreferences(KEY_SHARED_NAME, Context.MODE_PRIVATE);
            }
        }
        return null;
    }

    public int getInt(String KEY, int defaultValue) {
        // A cached value wins over the file, even if the file has changed since.
        if (mCachedMap.containsKey(KEY)) {
            return mCachedMap.get(KEY);
        }
        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences != null) {
            defaultValue = sharedPreferences.getInt(KEY, defaultValue);
            // The value is cached only when the file is reachable. Before init, the default is
            // returned uncached, so a read after init still consults the file.
            mCachedMap.put(KEY, defaultValue);
        }
        return defaultValue;
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        // The first live context is kept, and later init calls are ignored while it is still
        // reachable.
        if (mContext == null || mContext.get() == null) {
            mContext = new WeakReference<Context>(applicationContext);
        }
    }

    public void putInt(String KEY, int value) {
        if (mCachedMap.containsKey(KEY)) {
            // The cached Integer is unboxed for the comparison. An equal value skips the write,
            // but a key not yet cached is always written.
            if (mCachedMap.get(KEY) == value) {
                return;
            }
        }
        mCachedMap.put(KEY, value);
        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences != null) {
            // apply writes to disk asynchronously, while the cache already holds the new value.
            sharedPreferences.edit()
                    .putInt(KEY, value)
                    .apply();
        }
    }
}
