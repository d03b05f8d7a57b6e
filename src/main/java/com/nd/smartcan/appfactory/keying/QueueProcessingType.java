/*
 * Chooses whether queued tasks run oldest first or newest first.
 */
package com.nd.smartcan.appfactory.keying;

/**
 * 任务队列的处理顺序。
 */
public enum QueueProcessingType {
    FIFO, LIFO
}
