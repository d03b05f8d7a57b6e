package com.nd.smartcan.commons.util.helper;

import android.os.Environment;

/**
 * Paths on the device's storage.
 */
public final class MafFileUtil {
    private MafFileUtil() {
    }

    /**
     * The root of the external storage.
     */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
