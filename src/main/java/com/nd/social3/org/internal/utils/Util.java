package com.nd.social3.org.internal.utils;

import com.nd.smartcan.commons.util.logger.ILoggerStrategy;

/**
 * The org SDK's helpers.
 */
public final class Util {
    private static final String TAG = "Util";
    private static final String VORG_MANAGER = "com.nd.android.smartcan.vorg.VORGManager";

    private Util() {
    }

    /**
     * Whether the virtual organisation module is in the app (its VORGManager loads).
     */
    public static boolean vorgCompiledInApk(ILoggerStrategy logger) {
        try {
            Class.forName(VORG_MANAGER);
            return true;
        } catch (ClassNotFoundException e) {
            logger.w(TAG, "no virtual organisation module: " + e.getMessage());
            return false;
        }
    }
}
