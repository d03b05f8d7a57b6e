/*
 * Non-instantiable static wrapper that forwards warnings to Android's Log.w.
 */
package com.nd.sdp.liveplay.common;

import android.util.Log;

public final class LivePlayLogger {

    private LivePlayLogger() {
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
