/*
 * Wraps one SharedPreferences file opened in private mode. Each put or remove opens its own editor
 * and calls apply(), so reads see the value at once while the disk write runs in the background.
 * put methods return this for chaining; applyPut methods make the same write without a return
 * value.
 */
package com.nd.smartcan.commons.util.system;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装: put 立即生效
 */
public class SharedPreferencesUtil {
    /**
     * File name used by the one-argument constructor.
     */
    private static final String DEFAULT_NAME = "smartcan_shared_preferences";
    private final SharedPreferences preferences;

    public SharedPreferencesUtil(Context context) {
        this(context, DEFAULT_NAME);
    }

    public SharedPreferencesUtil(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferencesUtil putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
        return this;
    }

    public SharedPreferencesUtil putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
        return this;
    }

    public SharedPreferencesUtil putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
        return this;
    }

    public SharedPreferencesUtil putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
        return this;
    }

    public void applyPutBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void applyPutLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /** 把已写入的值同步落盘 */
    public boolean commit() {
        // Commits an editor that holds no changes; commit() blocks the calling thread and returns
        // whether the write succeeded.
        return preferences.edit().commit();
    }

    public String getString(String key) {
        // A missing key gives an empty string, not null.
        return preferences.getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
