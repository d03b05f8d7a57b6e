/*
 * Checked exception carrying only a message.
 */
package com.nd.smartcan.commons.util.security;

/**
 * 加解密失败。
 */
public class SecurityException extends Exception {
    public SecurityException(String message) {
        super(message);
    }
}
