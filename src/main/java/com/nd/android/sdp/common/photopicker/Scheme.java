package com.nd.android.sdp.common.photopicker;

/**
 * Uri schemes of the picker's media.
 */
public enum Scheme {
    FILE("file://");

    private final String prefix;

    Scheme(String prefix) {
        this.prefix = prefix;
    }

    public String wrap(String path) {
        return prefix + path;
    }
}
