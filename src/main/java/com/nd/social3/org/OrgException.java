package com.nd.social3.org;

/**
 * An organisation (address book) operation that failed.
 */
public class OrgException extends Exception {
    public OrgException(String message) {
        super(message);
    }

    public OrgException(String message, Throwable cause) {
        super(message, cause);
    }
}
