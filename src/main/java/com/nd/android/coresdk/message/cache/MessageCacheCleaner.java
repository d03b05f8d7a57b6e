/*
 * Keeps one shared count: onReceived adds one and onConsumed removes one, so the calls must pair
 * for the count to return to zero.
 */
package com.nd.android.coresdk.message.cache;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the received messages not yet consumed (stored and told).
 */
public final class MessageCacheCleaner {
    private static final MessageCacheCleaner INSTANCE = new MessageCacheCleaner();
    /**
     * Atomic, so threads consuming at once lose no updates.
     */
    private final AtomicInteger mPending = new AtomicInteger();

    public static MessageCacheCleaner getInstance() {
        return INSTANCE;
    }

    public void onReceived() {
        mPending.incrementAndGet();
    }

    public void onConsumed() {
        mPending.decrementAndGet();
    }

    public int getPendingCount() {
        return mPending.get();
    }
}
