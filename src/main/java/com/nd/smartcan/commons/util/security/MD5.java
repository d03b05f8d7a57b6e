/*
 * Hashes text or bytes with MessageDigest MD5 and gives the digest as lowercase hex, encoding text
 * as UTF-8 first.
 */
package com.nd.smartcan.commons.util.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（小写十六进制）。
 */
public final class MD5 {
    private MD5() {
    }

    public static String getMD5(String text) {
        // text must not be null, since getBytes is called on it; only the byte overload maps null
        // to null.
        return getMD5(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 字节的 MD5；null 时返回 null。
     */
    public static String getMD5(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Lowercased here, so the output is lowercase whatever case toHexString uses.
            return SecurityUtil.toHexString(digest.digest(bytes)).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
