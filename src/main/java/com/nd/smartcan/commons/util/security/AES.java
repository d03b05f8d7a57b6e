/*
 * Forwards to AESUtil. SecurityException here is this package's checked class, which shadows
 * java.lang.SecurityException.
 */
package com.nd.smartcan.commons.util.security;

import androidx.annotation.NonNull;

/**
 * AES 加解密（密钥由口令派生）。
 */
public final class AES {
    private AES() {
    }

    public static byte[] decrypt(String password, @NonNull byte[] data) throws SecurityException {
        return AESUtil.decrypt(password, data);
    }

    public static byte[] encrypt(String password, @NonNull String data) throws SecurityException {
        return AESUtil.encrypt(password, data);
    }
}
