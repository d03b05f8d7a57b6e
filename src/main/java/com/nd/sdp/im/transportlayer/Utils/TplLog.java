/*
 * Thin wrappers over android.util.Log. debug and d log at debug level, i and log at info, and
 * print at verbose. Each passes the message through String.valueOf, so a null message logs as
 * "null".
 */
package com.nd.sdp.im.transportlayer.Utils;

import android.util.Log;

/**
 * Log of the IM transport layer and core.
 */
public final class TplLog {

    private TplLog() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
