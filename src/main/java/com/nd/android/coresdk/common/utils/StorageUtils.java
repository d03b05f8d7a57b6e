/*
 * Builds paths for IM files of four kinds in the subfolders temp, temp_video, cache and audio of a
 * root folder named im, and creates the parent folders as needed.
 */
package com.nd.android.coresdk.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * IM 的缓存与临时文件位置：外部存储可用且要求时放在外部缓存目录，否则在应用缓存目录
 */
public final class StorageUtils {
    private static final String ROOT = "im";

    private StorageUtils() {
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getTempFile(Context context, String name, boolean external) {
        return file(context, "temp", name, external);
    }

    public static File getTempVideoFile(Context context, String name, boolean external) {
        return file(context, "temp_video", name, external);
    }

    public static File getCacheFile(Context context, String relativePath, boolean external) {
        return file(context, "cache", relativePath, external);
    }

    public static File getAudioCacheFile(Context context, String relativePath, boolean external) {
        return file(context, "audio", relativePath, external);
    }

    private static File file(Context context, String dir, String name, boolean external) {
        if (context == null || name == null) {
            return null;
        }
        // getExternalCacheDir is also checked for null, so a mounted store with no external cache
        // folder still falls back to the internal one. For example, getCacheFile(context,
        // "a/b.jpg", false) gives <cacheDir>/im/cache/a/b.jpg.
        File base = external && isExternalStorageAvailable() && context.getExternalCacheDir() != null
                ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(new File(new File(base, ROOT), dir), name);
        File parent = file.getParentFile();
        // The parent comes from the full path, so a name that contains folders gets them created
        // too. When they cannot be made, null is returned, as for a null context or name.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return null;
        }
        return file;
    }
}
