package com.nd.android.sdp.common.photopicker.utils;

import android.os.SystemClock;

/**
 * Tells a second tap that follows the first within half a second.
 */
public final class DoubleClickGuard {
    private static final long INTERVAL = 500;
    private static long lastClick;

    private DoubleClickGuard() {
    }

    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean doubled = lastClick != 0 && now - lastClick < INTERVAL;
        lastClick = now;
        return doubled;
    }
}
