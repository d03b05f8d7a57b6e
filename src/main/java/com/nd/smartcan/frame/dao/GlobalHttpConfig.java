/*
 * Keeps process-wide named values in a concurrent map, so threads can bind and read them without
 * locking; getKeys returns a copy, not a live view.
 */
package com.nd.smartcan.frame.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局的URL参数: ClientResource 的 "${Name}" 占位符在请求前用这里绑定的值替换
 */
public final class GlobalHttpConfig {
    private static final ConcurrentHashMap<String, Object> sArguments = new ConcurrentHashMap<>();

    private GlobalHttpConfig() {
    }

    public static void bindArgument(String key, Object value) {
        if (key == null) {
            return;
        }
        // ConcurrentHashMap rejects null values, so binding null removes the key instead.
        if (value == null) {
            sArguments.remove(key);
        } else {
            sArguments.put(key, value);
        }
    }

    public static Object getArgument(String key) {
        return key == null ? null : sArguments.get(key);
    }

    public static List<String> getKeys() {
        return new ArrayList<>(sArguments.keySet());
    }
}
