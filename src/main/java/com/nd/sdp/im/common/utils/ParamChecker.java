package com.nd.sdp.im.common.utils;

public final class ParamChecker {

    private ParamChecker() {
    }

    /**
     * The value, or IllegalArgumentException with the message when it is null.
     */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }
}
