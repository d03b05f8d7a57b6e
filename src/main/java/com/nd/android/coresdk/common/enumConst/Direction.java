package com.nd.android.coresdk.common.enumConst;

/**
 * Which way from a given time the stored messages of a conversation are read.
 */
public enum Direction {
    /**
     * 更早的消息
     */
    OLDER,
    /**
     * 更新的消息
     */
    NEWER
}
