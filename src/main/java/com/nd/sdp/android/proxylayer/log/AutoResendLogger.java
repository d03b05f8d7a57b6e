/*
 * Thin static wrappers over android.util.Log that take a tag and a message; error and e both log
 * at error level.
 */
package com.nd.sdp.android.proxylayer.log;

import android.util.Log;

/**
 * The log of the IM SDK's automatic resending of messages.
 */
public final class AutoResendLogger {

    private AutoResendLogger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
