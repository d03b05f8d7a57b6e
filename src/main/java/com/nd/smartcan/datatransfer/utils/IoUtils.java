/*
 * Stream helper that closes a Closeable, ignoring null and swallowing any IOException thrown by
 * close.
 */
package com.nd.smartcan.datatransfer.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流操作工具。
 */
public final class IoUtils {
    private IoUtils() {
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // 关闭失败不影响调用方
            }
        }
    }
}
