/*
 * Reads values from nested maps one key at a time: begin() points the cursor at the root and
 * clears the last result, each path(key) descends into a child map or keeps a non-map value, and
 * the typed getters read the cursor or that value. Call begin() first, because the cursor starts
 * out null.
 */
package com.nd.smartcan.appfactory.utils;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 *
 * 用于取嵌套的Map Value
 */
public class EasyMapVisitor {

	private final Map<String, Object> map;

	private Map<String, Object> currentMap;

	private Object mObjectWant = null;

	public EasyMapVisitor(Map<String, Object> map) {
		this.map = map;
	}

	public EasyMapVisitor begin() {
		currentMap = map;
		mObjectWant = null;
		return this;
	}

	public Integer getInt() {
		if (mObjectWant instanceof Integer) {
			return (Integer) mObjectWant;
		}
		return null;
	}

	public List<Object> getList() {
		if (mObjectWant instanceof List) {
			return (List<Object>) mObjectWant;
		}
		return null;
	}

	public final Map<String, Object> getMap() {
		if (currentMap != null) {
			return currentMap;
		}
		return null;
	}

	public String getString() {
		if (mObjectWant instanceof String) {
			return (String) mObjectWant;
		}
		return null;
	}

	public EasyMapVisitor path(String key) {
		if (TextUtils.isEmpty(key)) {
			currentMap = null;
			mObjectWant = null;
			return this;
		}
		if (currentMap != null) {
			Object value = currentMap.get(key);
			if (value instanceof Map) {
				currentMap = (Map<String, Object>) value;
			} else if (value == null) {
				currentMap = null;
			} else {
				// A leaf ends the walk: getMap() now returns null, and a further path() call
				// clears the kept value.
				currentMap = null;
				mObjectWant = value;
			}
		} else {
			currentMap = null;
			mObjectWant = null;
		}
		return this;
	}
}
