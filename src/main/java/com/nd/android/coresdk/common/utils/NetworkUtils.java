/*
 * Reports whether an active network is connected, and hands out increasing sequence numbers from
 * one atomic counter shared by the process.
 */
package com.nd.android.coresdk.common.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Sequence numbers of the messages sent by this process.
 */
public final class NetworkUtils {
    /**
     * The counter starts at the process start time in milliseconds, and incrementAndGet gives each
     * caller, on any thread, a distinct value above that.
     */
    private static final AtomicLong sSeq = new AtomicLong(System.currentTimeMillis());

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(android.content.Context context) {
        if (context == null) {
            return false;
        }
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager)
                context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static long nextSeq() {
        return sSeq.incrementAndGet();
    }
}
