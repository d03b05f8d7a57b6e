/*
 * Wraps an android LruCache of at most maxSize entries, each stamped with the elapsedRealtime of
 * its put. Every public method is synchronized on the instance, so get's check-then-remove happens
 * as one step. An expired entry stays in the cache, still counting toward maxSize, until get meets
 * it or LRU eviction drops it.
 */
package com.nd.smartcan.live.chatroom.core.im.usercache;

import android.os.SystemClock;
import android.util.LruCache;

/**
 * An LRU cache whose entries also expire expireMillis after they were put.
 */
public class LiveExpiringLruCache<K, V> {

    private final LruCache<K, Entry<V>> cache;
    private final long expireMillis;

    public LiveExpiringLruCache(int maxSize, long expireMillis) {
        this.cache = new LruCache<>(maxSize);
        this.expireMillis = expireMillis;
    }

    public synchronized V get(K key) {
        Entry<V> entry = cache.get(key);
        if (entry == null) {
            return null;
        }
        // Older than expireMillis means a miss, and the entry is removed. For example, with
        // expireMillis 60000 and a put at 1000, get returns null from 61001 on.
        if (SystemClock.elapsedRealtime() - entry.putAt > expireMillis) {
            cache.remove(key);
            return null;
        }
        return entry.value;
    }

    public synchronized V put(K key, V value) {
        Entry<V> old = cache.put(key, new Entry<>(value));
        return old == null ? null : old.value;
    }

    public synchronized V remove(K key) {
        Entry<V> old = cache.remove(key);
        return old == null ? null : old.value;
    }

    public synchronized void evictAll() {
        cache.evictAll();
    }

    private static final class Entry<V> {
        final V value;
        /**
         * elapsedRealtime is unaffected by wall-clock changes. Because put always builds a new
         * Entry, putting a key again restarts its expiry.
         */
        final long putAt = SystemClock.elapsedRealtime();

        Entry(V value) {
            this.value = value;
        }
    }
}
