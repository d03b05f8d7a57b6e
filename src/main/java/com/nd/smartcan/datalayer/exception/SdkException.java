package com.nd.smartcan.datalayer.exception;

/**
 * An error of the data layer (and of the SDK calls built on it), with a numeric code.
 */
public class SdkException extends Exception {

    private final int code;

    public SdkException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
