/*
 * Receives a command's result or its exception; CommandHandler posts both to the main looper.
 */
package com.nd.smartcan.frame.command;

/**
 * 命令结果回调, 在主线程调用
 */
public interface CommandCallback<T> {
    void onSuccess(T result);

    void onFail(Exception e);
}
