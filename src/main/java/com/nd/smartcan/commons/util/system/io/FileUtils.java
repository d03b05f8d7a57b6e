/*
 * Checks whether paths exist and creates empty files, making any missing parent folders first;
 * createFileByDeleteOldFile builds on createOrExistsFile.
 */
package com.nd.smartcan.commons.util.system.io;

import java.io.File;
import java.io.IOException;

/**
 * File checks and creation.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /** Creates the file (and its folders) unless it is there. */
    public static boolean createOrExistsFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            // An existing path counts only if it is a regular file, so a directory at that path
            // gives false.
            return file.isFile();
        }
        File parent = file.getParentFile();
        // Parent folders are made only when missing; if mkdirs fails, the method stops with false.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            // createNewFile gives false if the file appeared in the meantime.
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Replaces the file by an empty one. */
    public static boolean createFileByDeleteOldFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // If the old file cannot be deleted, the method returns false instead of reusing the file.
        if (file.exists() && !file.delete()) {
            return false;
        }
        return createOrExistsFile(path);
    }
}
