package com.nd.android.exception;

/**
 * Severity of a reported business exception.
 */
public enum ExcLevel {
    WARN,
    ERROR,
    FATAL
}
