package com.nd.android.sdp.common.photopicker.entity;

import java.io.Serializable;

/**
 * A picked path and whether it is sent as the original.
 */
public class Result implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String path;
    private final boolean original;

    public Result(String path, boolean original) {
        this.path = path;
        this.original = original;
    }

    public String getPath() {
        return path;
    }

    public boolean isOriginal() {
        return original;
    }
}
