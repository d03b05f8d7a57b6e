/*
 * Concurrent hash map that calls the given DataSetObserver's onChanged after each mutation it
 * overrides, so a listener can refresh when the contents change. Notification fires even when
 * nothing changed, for example when remove finds no key or a conditional replace fails. put and
 * remove each have an overload whose notify flag can suppress the callback for one call. The
 * observer must not be null, or every mutation throws NullPointerException after changing the map.
 */
package com.nd.android.coresdk.common.rx;

import android.database.DataSetObserver;
import androidx.annotation.Keep;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class ObservableHashMap<K, V> extends ConcurrentHashMap<K, V> {
    private final DataSetObserver mObserver;


    public ObservableHashMap(DataSetObserver observer) {
        mObserver = observer;
    }

    @Override
    public void clear() {
        super.clear();
        mObserver.onChanged();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean remove(Object key, Object value) {
        boolean result = super.remove(key, value);
        mObserver.onChanged();
        return result;
    }

    @Override
    public boolean replace(K key, V oldValue, V newValue) {
        boolean result = super.replace(key, oldValue, newValue);
        mObserver.onChanged();
        return result;
    }

    @Override
    public V put(K key, V value) {
        // Goes through the three-argument put with notify true.
        return put(key, value, true);
    }
    public V put(K key, V value, boolean notify) {
        V v = super.put(key, value);
        if (notify) {
            mObserver.onChanged();
        }
        return v;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        super.putAll(map);
        mObserver.onChanged();
    }

    @Override
    public V replace(K key, V value) {
        V v = super.replace(key, value);
        mObserver.onChanged();
        return v;
    }

    @Override
    public V remove(Object key) {
        V v = super.remove(key);
        mObserver.onChanged();
        return v;
    }

    /**
     * Removes the key whatever its value; passing false lets the caller change the map without an
     * onChanged call.
     */
    public V remove(Object key, boolean notify) {
        V v = super.remove(key);
        if (notify) {
            mObserver.onChanged();
        }
        return v;
    }
}
