package com.nd.android.smartcan.network.exception;

/**
 * A request that could not be carried out.
 */
public class PerformException extends Exception {
    public PerformException(String message) {
        super(message);
    }

    public PerformException(String message, Throwable cause) {
        super(message, cause);
    }
}
