package com.nd.smartcan.commons.util.system.io;

import java.io.File;

/**
 * Writes text to a file by path, making its folder when needed.
 */
public final class FileHelper {
    private FileHelper() {
    }

    public static boolean writeToFile(String filePath, String content, boolean append) {
        if (filePath == null || !FileUtils.createOrExistsFile(filePath)) {
            return false;
        }
        return FileIOUtils.writeFileFromString(new File(filePath), content, append);
    }
}
