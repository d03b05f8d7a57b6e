/*
 * Adapts a Map for script-style access by forwarding every java.util.Map call to one backing map,
 * and adds helpers that delete by String or int key and return the keys as an array. The backing
 * map is shared with whoever supplied it, so changes show on both sides.
 */
package com.nd.smartcan.appfactory.nativejs.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class MapScriptable<K , V> implements Map {

    private final Map mMap;

    /**
     * 构造函数
     */
    public MapScriptable() {
        mMap = new HashMap<K , V>();
    }

    /**
     * A null argument falls back to a new empty HashMap, so mMap is never null.
     */
    public MapScriptable(Map<K , V> map){
        if (map!=null){
            mMap = map;
        }else{
            mMap = new HashMap<K, V>();
        }
    }

    @Override
    public void clear() {
        mMap.clear();
    }

    @Override
    public boolean containsKey(Object key) {
        return mMap.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return mMap.containsValue(value);
    }

    public void delete(String key) {
        mMap.remove(key);
    }

    /**
     * The int is boxed to an Integer, so delete(3) does not remove an entry keyed by the String
     * "3".
     */
    public void delete(int key) {
        mMap.remove(key);
    }

    @Override
    public Set entrySet() {
        return mMap.entrySet();
    }

    @Override
    public boolean equals(Object o) {
        return mMap.equals(o);
    }

    @Override
    public Object get(Object key) {
        return mMap.get(key);
    }

    public String getClassName() {
        return mMap.getClass().getName();
    }

    /**
     * typeHint is ignored, and toString is not overridden here, so this returns Object's identity
     * string rather than the map contents.
     */
    public Object getDefaultValue(Class<?> typeHint) {
        return this.toString();
    }

    /**
     * The key order follows the backing map's iteration order, which is unspecified for a HashMap.
     */
    public Object[] getIds() {
        Object[] keys = new Object[mMap.size()];
        int index = 0;
        Set keySet = mMap.keySet();
        Iterator iterator = keySet.iterator();
        while (iterator.hasNext()) {
            keys[index++] = iterator.next();
        }
        return keys;
    }

    @Override
    public int hashCode() {
        return mMap.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return mMap.isEmpty();
    }

    @Override
    public Set keySet() {
        return mMap.keySet();
    }

    @Override
    public Object put(Object key, Object value) {
        return mMap.put(key, value);
    }

    @Override
    public void putAll(Map map) {
        mMap.putAll(map);
    }

    @Override
    public Object remove(Object key) {
        return mMap.remove(key);
    }

    @Override
    public int size() {
        return mMap.size();
    }

    @Override
    public Collection values() {
        return mMap.values();
    }

}
