/*
 * Throws NullPointerException with the given message for a null reference, else returns the
 * reference for inline use.
 */
package com.nd.android.sdp.common.photopicker.utils;

public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
