/*
 * Two constants that choose whether the oldest or the newest queued task runs next.
 */
package com.nd.smartcan.selfimageloader.core;

/**
 * 加载任务的处理顺序：先进先出或后进先出。
 */
public enum CsQueueProcessingType {
    FIFO, LIFO
}
