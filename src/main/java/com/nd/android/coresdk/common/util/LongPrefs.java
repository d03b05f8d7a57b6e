package com.nd.android.coresdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.android.coresdk.common.AppContext;

/**
 * Long values the IM core keeps for the logged-in user (sync times and the like), in shared
 * preferences named after the user.
 */
public final class LongPrefs {

    private LongPrefs() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("im_long_prefs_" + AppContext.getUid(),
                Context.MODE_PRIVATE);
    }

    /**
     * The stored value, 0 when none is stored.
     */
    public static long getLong(String key) {
        return prefs().getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
