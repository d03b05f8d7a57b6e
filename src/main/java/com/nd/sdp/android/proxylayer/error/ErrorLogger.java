package com.nd.sdp.android.proxylayer.error;

import android.util.Log;

/**
 * Logs the errors of the IM modules.
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(String tag, int code, Throwable e) {
        Log.e(tag, "error " + code, e);
    }
}
