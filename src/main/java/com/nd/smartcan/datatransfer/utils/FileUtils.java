package com.nd.smartcan.datatransfer.utils;

import android.os.Environment;

import java.io.File;

/**
 * 存储目录工具
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * 外部存储根目录；未挂载时为 null
     */
    public static File getSDPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory();
    }
}
