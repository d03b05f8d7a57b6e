/*
 * Pairs a value with a flag saying where it came from: first is true when the value was loaded
 * through IO, and false when it was served from the cache.
 */
package com.nd.smartcan.live.chatroom.core.im.usercache;

import androidx.core.util.Pair;

import rx.functions.Func1;

public class LiveCacheValue<T> extends Pair<Boolean, T> {
    public LiveCacheValue(Boolean first, T second) {
        super(first, second);
    }

    public static <T> LiveCacheValue<T> fromCache(T value) {
        return new LiveCacheValue<>(false, value);
    }

    public static <T> LiveCacheValue<T> fromIO(T value) {
        return new LiveCacheValue<>(true, value);
    }

    /**
     * Rx mapper that drops the origin flag and yields the bare value.
     */
    public static <T> Func1<LiveCacheValue<T>, T> toValue() {
        return new Func1<LiveCacheValue<T>, T>() {
            @Override
            public T call(LiveCacheValue<T> val) {
                return val.second;
            }
        };
    }
}
