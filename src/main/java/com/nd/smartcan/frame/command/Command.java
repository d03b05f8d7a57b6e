/*
 * A unit of work that returns a result or throws; CommandHandler runs it on a pool thread.
 */
package com.nd.smartcan.frame.command;

/**
 * 在后台线程执行的命令
 */
public interface Command<T> {
    T execute() throws Exception;
}
