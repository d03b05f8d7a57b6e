package com.nd.android.coresdk.common.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Sequence numbers of the messages sent by this process.
 */
public final class NetworkUtils {
    private static final AtomicLong sSeq = new AtomicLong(System.currentTimeMillis());

    private NetworkUtils() {
    }

    public static long nextSeq() {
        return sSeq.incrementAndGet();
    }
}
