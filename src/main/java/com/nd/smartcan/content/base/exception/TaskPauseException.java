/*
 * Checked exception with a message only.
 */
package com.nd.smartcan.content.base.exception;

/**
 * 传输任务被暂停。
 */
public class TaskPauseException extends Exception {
    public TaskPauseException(String message) {
        super(message);
    }
}
