/*
 * Builds widget data sources from the app configuration and holds helpers shared by the list and
 * detail implementations. getDataSource reads the widget's property map and converts the chosen
 * property to JSON. It rewrites the "api" text through replaceApiAll, which fills a host
 * placeholder from data-source config and then the platform token. It then picks an implementation
 * from the "mode" and "type" fields. The other helpers merge header options, read a merge flag,
 * fill "${key}" placeholders from call parameters, and wrap JSON strings as data items.
 */
package com.nd.smartcan.appfactory.dataSource;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.dataSource.imp.DataItemImp;
import com.nd.smartcan.appfactory.dataSource.imp.DetailDataSourceApiImp;
import com.nd.smartcan.appfactory.dataSource.imp.DetailDataSourceStaticImp;
import com.nd.smartcan.appfactory.dataSource.imp.ListDataSourceApiImp;
import com.nd.smartcan.appfactory.dataSource.imp.ListDataSourceStaticImp;
import com.nd.smartcan.appfactory.js.IDataItem;
import com.nd.smartcan.appfactory.js.IDataSource;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * dataSource的工具类
 *
 */
public final class DataSourceUtils {
    private static final String TAG = "DataSourceUtils";

    ////////////////////////////替换_api 或 uri参数中的全局变量///////////////////////////////////////

    private static final String KEY_PLATFORM = "${__platform}";
    /**
     * Written over every literal "${__platform}" token in api strings by replaceApiParam.
     */
    private static final String VALUE_PLATFORM = "Android";


    /**
     * Copies each top-level key of src into dst and overwrites dst's value on a clash, so a nested
     * object from src replaces dst's whole rather than merging into it; dst itself is changed and
     * returned, and a null src returns dst untouched. Example: src {"a":1} and dst {"a":0,"b":2}
     * give {"a":1,"b":2}.
     */
    public static JSONObject deepMerge(JSONObject src, JSONObject dst)
            throws JSONException {
        if (src != null) {
            Iterator<String> iterator = src.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                dst.put(key, src.opt(key));
            }
        }
        return dst;
    }

    ////////////////////// List和DetailDataSourceImp的公共方法//////////////////////////////////////////////////////////////////

    public static IDataSource getDataSource(Context context, String widgetId, String propertyName) {
        // Returns null when either name is empty, when the widget has no properties, when the
        // property is absent, when mode or type is missing, or when no implementation matches;
        // JSON errors are logged and also give null.
        if (ProtocolUtils.isEmpty(widgetId)) {
            Logger.w(TAG, "widgetId is null");
            return null;
        }
        if (ProtocolUtils.isEmpty(propertyName)) {
            Logger.w(TAG, "propertyName is null");
            return null;
        }
        String mode, type;
        IDataSource dataSource = null;
        try {
            // The result maps each property name to a nested map that carries fields such as mode,
            // type, api, apiId and data.
            Map<String, Object> mapObject = AppFactory.instance().getConfigManager().getWidgetBean(widgetId).getAllSinglePropertyWithObject();
            if (mapObject == null || mapObject.isEmpty()) {
                Logger.w(TAG, "当 widgetId = " + widgetId + " 时取不到数据源属性值");
                return null;
            }
            mapObject = (Map<String, Object>) mapObject.get(propertyName);
            if (mapObject == null) {
                return null;
            }
            mode = mapObject.get("mode") == null ? null : mapObject.get("mode").toString();
            type = mapObject.get("type") == null ? null : mapObject.get("type").toString();
            if (mode == null) {
                Logger.w(TAG, "mode is null when construct datasource");
                return null;
            }
            if (type == null) {
                Logger.w(TAG, "type is null when construct datasource");
                return null;
            }
            // The whole property map becomes the JSON config that the chosen constructor validates
            // and reads.
            JSONObject jsonObject = JsonUtils.map2jsonObj(mapObject);
            String api = jsonObject.optString("api");
            api = replaceApiAll(api);
            // The rewritten api is written back only when non-empty, so an empty or missing api
            // keeps its original value.
            if (!ProtocolUtils.isEmpty(api))
                jsonObject.put("api", api);

            // Matching is exact and case-sensitive: detail/json gives a static detail source,
            // detail/api an API detail source, and list/json or list/api the list sources; any
            // other pair leaves null.
            if ("detail".equals(mode)) {
                if ("json".equals(type)) {
                    dataSource = new DetailDataSourceStaticImp(context, jsonObject);
                } else if ("api".equals(type)) {
                    dataSource = new DetailDataSourceApiImp(context, jsonObject);
                }
            } else if ("list".equals(mode)) {
                if ("json".equals(type)) {
                    dataSource = new ListDataSourceStaticImp(context, jsonObject, null);
                } else if ("api".equals(type)) {
                    dataSource = new ListDataSourceApiImp(context, jsonObject, null);
                }
            }
        } catch (JsonProcessingException e) {
            Logger.w(TAG, "catch JsonProcessingException : " + e.getMessage());
        } catch (JSONException e) {
            Logger.w(TAG, "catch JSONException : " + e.getMessage());
        }
        return dataSource;
    }

	/**
	 * resId and index are ignored; the lookup uses only widgetId and propertyName.
	 */
	public static IDataSource getDataSource(Context context, String widgetId, String resId,
			String propertyName, int index) {
		return getDataSource(context, widgetId, propertyName);
	}

    public static String replaceHostInApi(String api) {
        if (!TextUtils.isEmpty(api)) {
            int indexStart = api.indexOf("{");
            int indexEnd = api.indexOf("}");
            if (indexStart >= 0 && indexEnd > indexStart) {
                final String key = api.substring(indexStart + 1, indexEnd);
                String[] split = key.split("\\.");
                if (split.length > 1) {
                    IConfigBean bean = AppFactory.instance().getConfigManager().getDataSourceBean(split[0]);
                    if (bean == null) {
                        return api;
                    }
                    String value = bean.getProperty(split[1], "");
                    if (!TextUtils.isEmpty(value)) {
                        api = api.replace("{" + key + "}", value);
                    }

                }

            }

        }
        return api;

    }

    private static String replaceApiParam(String api) {
        if (!TextUtils.isEmpty(api))
            return api.replace(KEY_PLATFORM, VALUE_PLATFORM);
        return api;
    }

    /**
     * If the quoted key "uri" occurs in the text, the whole string must parse as a JSON object, or
     * JSONException propagates. Only its "uri" field is rewritten, and the object is
     * re-serialized.
     */
    private static String replaceApiAll(String api) throws JSONException {
        if (!TextUtils.isEmpty(api)) {
            if (api.contains("\"uri\"")) {
                JSONObject json = new JSONObject(api);
                json.put("uri", replaceApiParam(replaceHostInApi(json.optString("uri"))));
                return json.toString();
            } else {
                // Plain api text gets the same two-step rewrite on the whole string: host
                // placeholder first, then the platform token.
                return replaceApiParam(replaceHostInApi(api));
            }
        }
        return api;
    }

    /**
     * For each key of arg, appends it to keyList and maps it in alias2key to arg's string value,
     * or to the key itself when type is 0. Example: arg {"id":"uid"} gives id→uid, or id→id when
     * type is 0. Nothing is touched, and false is returned, when any input is null or arg is
     * empty. Keys are appended even if keyList already holds them.
     */
    public static boolean extractKey(Map<String, String> alias2key, List<String> keyList, JSONObject arg, int type) {
        if (alias2key == null || keyList == null || arg == null || arg.length() <= 0) return false;
        // 根据args结构构造查找替换"key"数组

        for (Iterator<String> i = arg.keys(); i.hasNext(); ) {
            String key = i.next();
            keyList.add(key);
            String value = arg.optString(key);
            if (type == 0) value = key;
            alias2key.put(key, value);
        }
        return true;
    }

    /**
     * Keys from the "_maf_header" object in options win over defaultHead. deepMerge writes them
     * into defaultHead itself, so the caller's object is changed. If the merge throws, the
     * possibly half-merged defaultHead is returned.
     */
    public static JSONObject getHeaderOption(HashMap<String, Object> options, JSONObject defaultHead) {
        JSONObject newHead = defaultHead;
        Object objHead;
        if (options != null) {
            objHead = options.get("_maf_header");
            if (objHead != null && objHead instanceof JSONObject) {
                try {
                    newHead = DataSourceUtils.deepMerge((JSONObject) objHead, defaultHead);
                } catch (JSONException e) {
                    Logger.w(TAG, "getHeaderOption() catch JsonProcessingException : " + e.getMessage());
                }
            }
        }
        return newHead;
    }

    /**
     * Only a real Boolean under "_maf_merge_previous_data" counts; a string such as "true" falls
     * back to defaultValue.
     */
    public static boolean getMergeOption(HashMap<String, Object> options, boolean defaultValue) {
        if (options != null) {
            Object objMerge = options.get("_maf_merge_previous_data");
            if (objMerge != null && objMerge instanceof Boolean) {
                return (Boolean) objMerge;
            }
        }
        return defaultValue;
    }

    /**
     * An empty or null string gives null rather than an item; malformed JSON throws JSONException.
     */
    public static IDataItem getDataItem(String jsonString) throws JSONException {
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject jsonObject = new JSONObject(jsonString);
            return new DataItemImp(jsonObject);
        } else {
            return null;
        }
    }

    /**
     * A null or empty list gives null, not an empty list. Empty strings become null entries, and
     * one malformed string aborts the whole list with JSONException.
     */
    public static List<IDataItem> getDataItemList(List<String> data) throws JSONException {
        if (data != null && !data.isEmpty()) {
            List<IDataItem> dataList = new ArrayList<IDataItem>();
            for (String item : data) {
                dataList.add(getDataItem(item));
            }
            return dataList;
        } else {
            return null;
        }
    }

    /**
     * Works on the serialized text: each "${key}" is replaced with the raw toString of its value,
     * and the text is parsed again into a new object, so the input stays unchanged. Example:
     * {"Authorization":"Bearer ${token}"} with token "abc" gives {"Authorization":"Bearer abc"}. A
     * null value, or a value whose text breaks the JSON syntax, lands in the catch block, and the
     * original object is returned.
     */
    public static JSONObject replaceWithArg(JSONObject object, Map<String, Object> params) {
        try {
            if (object == null || object.length() == 0) {
                return object;
            }
            if (params == null || params.size() == 0) {
                return object;
            }
            String oldString = object.toString();
            for (String key : params.keySet()) {
                String replaceKey = "${" + key + "}";
                if (oldString.contains(replaceKey)) {
                    oldString = oldString.replace(replaceKey, params.get(key).toString());
                }
            }
            JSONObject resultObject = new JSONObject(oldString);
            return resultObject;
        } catch (Exception e) {
            Logger.w(TAG, "replaceWithArg() catch Exception : " + e.getMessage());
        }
        return object;
    }


}
