/*
 * Static helpers that build new HashMaps from a source map. They either keep only the entries
 * whose keys pass a test, or rewrite each key with a regular-expression replacement.
 * mapFilterStartWithKeys is a prefix filter built on mapsFilterKeys, and mapsReplaceFirstKeys can
 * then strip that prefix. No helper modifies the source map, and a null or empty source yields an
 * empty map.
 */
package com.nd.smartcan.accountclient.utils;

import com.android.internal.util.Predicate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class MapUtil {
    private MapUtil() {

    }

    /**
     * 对map的key进行过滤，只选取以key开头的map
     * <p>注意：{@link #mapsReplaceFirstKeys}接口的作用是去除前缀</p>
     *
     * @param originMap 原始map
     * @param key       指定key值
     * @return key开头的map的子map
     */
    public static Map<String, Object> mapFilterStartWithKeys(Map<String, Object> originMap, final String key) {
        Map<String, Object> map = new HashMap<>();
        if (originMap != null && !originMap.isEmpty()) {
            // A null key causes startsWith to throw NullPointerException, but only when originMap
            // has entries.
            map.putAll(mapsFilterKeys(originMap, new Predicate<String>() {
                @Override
                public boolean apply(String s) {
                    return s.startsWith(key);
                }
            }));
        }
        return map;
    }

    /**
     * 对Map的key过滤后取子集
     *
     * @param originMap 原始map
     * @param p         断言
     * @return 断言成功的子集map
     */
    public static Map<String, Object> mapsFilterKeys(Map<String, Object> originMap, Predicate<? super String> p) {
        Map<String, Object> map = new HashMap<>();
        if (originMap != null && !originMap.isEmpty()) {
            Iterator<String> iterator = originMap.keySet().iterator();
            String key;
            Object value;
            while (iterator.hasNext()) {
                key = iterator.next();
                value = originMap.get(key);
                // Entries with a null value are dropped even when the predicate accepts the key.
                // For example, {"ab":1,"ac":null} with prefix "a" gives {"ab":1}.
                if (value != null && p.apply(key)) {
                    map.put(key, value);
                }
            }
        }
        return map;
    }

    /**
     * 替换map的key的首次出现的子串
     *
     * @param originMap 原始map
     * @param oldKey    旧值（正则表达式）
     * @param newKey    新值
     * @return 修改后的map
     */
    public static Map<String, Object> mapsReplaceFirstKeys(Map<String, Object> originMap, String oldKey, String newKey) {
        Map<String, Object> map = new HashMap<>();
        if (originMap != null && !originMap.isEmpty()) {
            Object value;
            String key;
            Iterator<String> iterator = originMap.keySet().iterator();
            while (iterator.hasNext()) {
                key = iterator.next();
                value = originMap.get(key);
                // oldKey is a regex, so characters such as "." or "$" need escaping. For example,
                // "org_name".replaceFirst("org_", "") gives "name". If two keys rewrite to the
                // same string, the one iterated later overwrites the other. Null values are kept
                // here, unlike in mapsFilterKeys.
                key = key.replaceFirst(oldKey, newKey);
                map.put(key, value);
            }
        }
        return map;
    }
}
