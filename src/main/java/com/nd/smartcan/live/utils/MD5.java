/*
 * Computes the MD5 digest of a byte array and renders it as 32 lowercase hex characters.
 */
package com.nd.smartcan.live.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public final class MD5 {

    private MD5() {
    }

    /**
     * 32 位小写十六进制的 MD5
     */
    public static String getMD5Str32(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns negative bytes into 0–255, so -1 prints as "ff" and not
                // with a sign.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this is not expected to happen and is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
