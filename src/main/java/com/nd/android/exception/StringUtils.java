/*
 * Null-safe check for whether a CharSequence has no characters.
 */
package com.nd.android.exception;

final class StringUtils {

    private StringUtils() {
    }

    static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
