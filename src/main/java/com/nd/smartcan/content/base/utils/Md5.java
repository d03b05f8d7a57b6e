/*
 * Streams a file through MessageDigest MD5 and returns the hex digest from
 * SecurityUtil.toHexString.
 */
package com.nd.smartcan.content.base.utils;

import com.nd.smartcan.commons.util.security.SecurityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件的 MD5（小写十六进制），读不了时为 null。
 */
public final class Md5 {
    private Md5() {
    }

    public static String getFileMD5(File file) {
        // try-with-resources closes the stream; a missing or unreadable file ends in the catch and
        // gives null.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Each pass reads up to 8 KB, so a large file is never held in memory whole; only
                // the bytes actually read are fed in, so a short last read adds no stale bytes.
                digest.update(buffer, 0, read);
            }
            return SecurityUtil.toHexString(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
