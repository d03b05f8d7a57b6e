package com.nd.sdp.im.transportlayer.Utils;

import android.util.Log;

/**
 * Error log of the IM transport layer and core.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void log(String tag, int code, Throwable e) {
        Log.e(tag, "code=" + code, e);
    }

    public static void logError(String code, String content, Throwable e) {
        Log.e(code, String.valueOf(content), e);
    }
}
