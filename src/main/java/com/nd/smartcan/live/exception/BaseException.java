/*
 * Checked exception that carries only a message string, with no cause.
 */
package com.nd.smartcan.live.exception;

public class BaseException extends Exception {


    public BaseException(String message) {
        super(message);
    }
}
