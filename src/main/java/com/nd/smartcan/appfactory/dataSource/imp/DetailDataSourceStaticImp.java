/*
 * A single-record detail data source that serves a fixed JSON object from the config's "data"
 * field. Each getDetail call copies that object and fills "${name}" placeholders in its top-level
 * string values from the call parameters. It then delivers the copy at once as a cache result,
 * followed by done.
 */
package com.nd.smartcan.appfactory.dataSource.imp;

import android.content.Context;
import androidx.annotation.NonNull;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.appfactory.js.IDataItem;
import com.nd.smartcan.appfactory.js.IDetailDataSource;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单条数据详情静态数据源
 *
 */
public class DetailDataSourceStaticImp implements IDetailDataSource {
    /**
     * Template whose placeholders stay intact; it is not changed after construction.
     */
    private JSONObject mData;

    /**
     * 创建数据源
     */
    public DetailDataSourceStaticImp(@NonNull Context context, @NonNull JSONObject jsonObject) throws JSONException {
        // The context is only checked, not kept. data is validated before mode and type, so an
        // empty data field is reported first.
        if (context == null || jsonObject == null) {
            throw new IllegalStateException("参数非法，其中一个参数不能为空");
        }
        JSONObject data = jsonObject.optJSONObject("data");
        String mode = jsonObject.optString("mode");
        String type = jsonObject.optString("type");
        if (data == null || data.length() == 0) {
            throw new IllegalStateException("参数非法，其中data是null或者空");
        }
        if (!"detail".equalsIgnoreCase(mode)) {
            throw new IllegalStateException("参数非法，其中mode类型不对，不是detail");
        }
        if (!"json".equalsIgnoreCase(type)) {
            throw new IllegalStateException("参数非法，其中type类型不对，不是json");
        }
        mData = data;
    }

    /**
     * Only top-level string values are substituted; numbers, nested objects and arrays are left
     * as they are. The writes go into the given data, so callers pass a copy to keep mData's
     * placeholders for later calls.
     */
    private void initParam(Map<String, Object> params, JSONObject data) throws JSONException {
        if (params != null && !params.isEmpty()) {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object rawValue = data.get(key);
                if (!(rawValue instanceof String)) {
                    continue;
                }
                String oldValue = (String) rawValue;
                // Every parameter is tried on each string value. Example: {"title":"Hi ${name}"}
                // with name "Ann" becomes "Hi Ann", and placeholders with no matching parameter
                // stay as written.
                for (String paramKey : params.keySet()) {
                    String replaceKey = "${" + paramKey + "}";
                    if (oldValue.contains(replaceKey)) {
                        oldValue = oldValue.replace(replaceKey, objectToString(params.get(paramKey)));
                    }
                }
                data.put(key, oldValue);
            }
        }

    }

    /**
     * Turns a parameter into its replacement text: null becomes "", a String is used as is, and
     * anything else is written as JSON by Jackson. For example, 3 becomes "3" and a list of 1 and
     * 2 becomes "[1,2]". A serialization failure also gives "".
     */
    private String objectToString(Object object) {
        if (object == null) {
            return "";
        } else if (object instanceof String) {
            return (String) object;
        } else {
            ObjectMapper mapper = new ObjectMapper();
            try {
                return mapper.writeValueAsString(object);
            } catch (JsonProcessingException e) {
                return "";
            }
        }
    }

    @Override
    public void getDetail(IDataRetrieveListener<IDataItem> listener, Map<String, Object> params, HashMap<String, Object> options) {
        try {
            // Copying through text and a new parse keeps initParam's writes off mData.
            JSONObject data = new JSONObject(mData.toString());
            initParam(params, data);
            // The result is always reported as cached data with isFinished false;
            // onServerDataRetrieve is not called, and options are not used.
            listener.onCacheDataRetrieve(new DataItemImp(data), false);
        } catch (Exception e) {
            listener.onException(e);
        }
        // done follows both success and failure, so the listener always gets a closing call.
        listener.done();
    }

}
