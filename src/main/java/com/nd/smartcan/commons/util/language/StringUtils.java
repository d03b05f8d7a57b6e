/*
 * Null-tolerant string checks, number parsing with defaults, and MD5 hex digests.
 */
package com.nd.smartcan.commons.util.language;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 字符串帮助类
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        // Two nulls count as equal; null and a non-null string don't.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** 转义为正则表达式里的字面文本 */
    public static String escape(String s) {
        // Pattern.quote wraps the text so that "a.b" matches only a literal dot.
        return s == null ? null : Pattern.quote(s);
    }

    public static long toLong(String s) {
        return parseStringToLong(s, 0);
    }

    public static long parseStringToLong(String s, long defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            // Trimmed first, so " 12 " gives 12. Anything unparsable, including decimals like
            // "1.5" or values that overflow, gives the default.
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseStringToInt(String s, int defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** 32位小写MD5 */
    public static String getMD5(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // Each of the 16 digest bytes becomes two lowercase hex digits; masking with 0xff
                // turns a negative byte such as -1 into "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String getMD5(String s) {
        // getBytes uses the platform default charset, so non-ASCII text is hashed in that
        // encoding.
        return s == null ? null : getMD5(s.getBytes());
    }
}
