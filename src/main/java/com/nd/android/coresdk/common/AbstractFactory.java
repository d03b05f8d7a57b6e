/*
 * Keyed registry backed by a ConcurrentHashMap that subclasses fill and read. Null keys are
 * ignored on every lookup and removal. Null keys or values are refused on insert.
 */
package com.nd.android.coresdk.common;

import androidx.annotation.Keep;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public abstract class AbstractFactory<KEY, VALUE> {
	protected final Map<KEY, VALUE> mMap = new ConcurrentHashMap<KEY, VALUE>();

	public void clear() {
		mMap.clear();
	}

	public boolean contains(KEY key) {
		if (key != null) {
			return mMap.containsKey(key);
		}
		return false;
	}

	public VALUE get(KEY key) {
		if (key == null) {
			return null;
		}

		return mMap.get(key);
	}

	/**
	 * First registration wins: a key that is already present keeps its value, and the call returns
	 * false.
	 */
	public boolean register(KEY key, VALUE value) {
		if (key == null || value == null) {
			return false;
		}

		if (mMap.containsKey(key)) {
			return false;
		}

		mMap.put(key, value);

		return true;
	}

	public void remove(KEY key) {
		if (key == null) {
			return ;
		}

		mMap.remove(key);
	}

	/**
	 * Unlike register, this overwrites any existing value for the key.
	 */
	public boolean replace(KEY key, VALUE value) {
		if (key == null || value == null) {
			return false;
		}

		mMap.remove(key);
		mMap.put(key, value);

		return true;

	}

	public Collection<VALUE> values() {
		return mMap.values();
	}
}
