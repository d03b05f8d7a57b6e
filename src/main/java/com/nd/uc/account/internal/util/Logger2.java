/*
 * Writes error lines to Android's log, and a null message is logged as "null".
 */
package com.nd.uc.account.internal.util;

import android.util.Log;

/**
 * The account sdk's log.
 */
public final class Logger2 {
    private Logger2() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
