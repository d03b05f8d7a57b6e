/*
 * One record backed by a JSONObject, with accessors for a field as a raw object, string, array or
 * nested object.
 */
package com.nd.smartcan.appfactory.js;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据源中的一条数据。
 */
public interface IDataItem {
    JSONObject getData();

    Object getObject(String key);

    String getValue(String key);

    JSONArray getJSONArray(String key);

    JSONObject getJSONObject(String key);
}
