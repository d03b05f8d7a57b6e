/*
 * Wraps a JSONObject as an IDataItem. Each accessor returns null when no object is wrapped and
 * otherwise uses the lenient opt lookups, so a missing or mistyped key never throws.
 */
package com.nd.smartcan.appfactory.dataSource.imp;

import com.nd.smartcan.appfactory.js.IDataItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据源使用数据项的实现
 *
 */
public class DataItemImp implements IDataItem {
    private JSONObject mJsonObject;

    public DataItemImp(JSONObject jsonObject) {
        mJsonObject = jsonObject;
    }

    @Override
    public JSONObject getData() {
        return mJsonObject;
    }

    /**
     * Tries a nested object, then an array, then a string. Because optString gives "" for a
     * missing key, a missing key returns "" here rather than null.
     */
    @Override
    public Object getObject(String key) {
        if (mJsonObject == null) {
            return null;
        }
        Object object = getJSONObject(key);
        if (object == null) {
            object = getJSONArray(key);
            if (object == null) {
                object = getValue(key);
            }
        }
        return object;
    }

    @Override
    public String getValue(String key) {
        if (mJsonObject == null) {
            return null;
        }
        // Numbers and booleans come back as their text form.
        return mJsonObject.optString(key);
    }

    @Override
    public JSONArray getJSONArray(String key) {
        if (mJsonObject == null) {
            return null;
        }
        return mJsonObject.optJSONArray(key);
    }

    @Override
    public JSONObject getJSONObject(String key) {
        if (mJsonObject == null) {
            return null;
        }
        return mJsonObject.optJSONObject(key);
    }

}
