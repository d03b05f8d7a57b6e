package com.nd.android.coresdk.exception;

/**
 * A failure inside the IM core, such as a message that can't be built or sent.
 */
public class IMCoreException extends Exception {

    public IMCoreException(String message) {
        super(message);
    }
}
