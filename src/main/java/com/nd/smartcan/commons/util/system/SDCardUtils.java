package com.nd.smartcan.commons.util.system;

import android.content.Context;

import java.io.File;

/**
 * Folders of the app on the external storage (or its own files folder when there is none).
 */
public final class SDCardUtils {
    private static final String LOG_DIR = "log";

    private SDCardUtils() {
    }

    public static String getLogDirPath(Context context) {
        if (context == null) {
            return null;
        }
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, LOG_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }
}
