/*
 * Checked exception; it holds just the message.
 */
package com.nd.smartcan.content.base.exception;

/**
 * 传输任务被停止。
 */
public class TaskStopException extends Exception {
    public TaskStopException(String message) {
        super(message);
    }
}
