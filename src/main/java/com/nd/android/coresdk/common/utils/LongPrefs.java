/*
 * Reads and writes int and long values in a private SharedPreferences file named after
 * AppContext's current uid, so each user id has its own store. Every call looks the file up again,
 * so a change of uid switches to that user's store.
 */
package com.nd.android.coresdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.android.coresdk.common.AppContext;

/**
 * Numbers the core keeps for the logged-in user (in the user's own preferences).
 */
public final class LongPrefs {
    private LongPrefs() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("im_core_" + AppContext.getUid(), Context.MODE_PRIVATE);
    }

    public static long getLong(String key) {
        return getLongOrDefault(key, 0);
    }

    public static long getLong(String key, long defaultValue) {
        return getLongOrDefault(key, defaultValue);
    }

    public static long getLongOrDefault(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static int get(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    /**
     * apply saves asynchronously, though later reads in this process see the new value at once.
     */
    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
