/*
 * Reads typed values out of loosely typed maps, such as those parsed from json, falling back to
 * the caller's default when the map, key or value is missing. It can also rewrite Long values to
 * strings in place, through nested maps and lists.
 */
package com.nd.smartcan.commons.util.language;

import java.util.List;
import java.util.Map;

/**
 * Map 取值帮助类
 */
public final class MapHelper {
    private MapHelper() {
    }

    public static String getStringValueByKey(Map<String, ?> map, String key, String defaultValue) {
        // A null map is treated like a missing key.
        Object v = map == null ? null : map.get(key);
        return v == null ? defaultValue : String.valueOf(v);
    }

    public static long getLongValueByKey(Map<String, ?> map, String key, long defaultValue) {
        Object v = map == null ? null : map.get(key);
        // Numbers are narrowed directly, so 2.9 gives 2. Other values are parsed as text, so " 42
        // " gives 42 and "abc" gives the default.
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        return v == null ? defaultValue : StringUtils.parseStringToLong(String.valueOf(v), defaultValue);
    }

    public static int getIntValueByKey(Map<String, ?> map, String key, int defaultValue) {
        Object v = map == null ? null : map.get(key);
        if (v instanceof Number) {
            // intValue truncates, so a Long above Integer.MAX_VALUE wraps around: 4294967297 gives
            // 1.
            return ((Number) v).intValue();
        }
        return v == null ? defaultValue : StringUtils.parseStringToInt(String.valueOf(v), defaultValue);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> getListByKey(Map<String, ?> map, String key) {
        Object v = map == null ? null : map.get(key);
        // Unchecked cast: elements aren't checked against T, so a wrong T fails only when an
        // element is used.
        return v instanceof List ? (List<T>) v : null;
    }

    /** long 值转为字符串(JS 端不能精确表示 long) */
    @SuppressWarnings("unchecked")
    public static void mapValueLongToString(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = e.getValue();
            // Only Long values are rewritten and Integer values stay numbers; for example, a Long
            // 9007199254740993 becomes the string "9007199254740993".
            if (v instanceof Long) {
                e.setValue(String.valueOf(v));
            } else if (v instanceof Map) {
                // Nested maps are changed in place by recursion.
                mapValueLongToString((Map<String, Object>) v);
            } else if (v instanceof List) {
                listMapValueLongToString((List<Object>) v);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static void listMapValueLongToString(List<?> list) {
        if (list == null) {
            return;
        }
        for (Object o : list) {
            // Lists are searched only for maps, so a Long directly in a list, or a list nested in
            // a list, is left as it is.
            if (o instanceof Map) {
                mapValueLongToString((Map<String, Object>) o);
            }
        }
    }
}
