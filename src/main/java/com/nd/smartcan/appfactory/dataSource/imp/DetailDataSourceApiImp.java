/*
 * A single-record detail data source backed by a REST API through CacheDao. The constructor checks
 * the config: mode must be detail and type api, the api text must be non-empty, and apiId must
 * carry ns and name. It also reads optional headers and an HTTP method when the api is in JSON
 * form. It then builds one CacheDao whose resource URI and detail definition come from that api
 * text and apiId. getDetail turns the call's options and params into CacheDao options and converts
 * the string results into IDataItem callbacks.
 */
package com.nd.smartcan.appfactory.dataSource.imp;

import android.content.Context;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.dataSource.DataSourceUtils;
import com.nd.smartcan.appfactory.js.IDataItem;
import com.nd.smartcan.appfactory.js.IDetailDataSource;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单条详情restful API数据源
 *
 */
public class DetailDataSourceApiImp implements IDetailDataSource {
    /**
     * Built once in the constructor and reused by every getDetail call.
     */
    private CacheDao<String> mCacheDao;
    private Context context;
    /**
     * Option key for forcing fresh data; getDetail reads it and removes it from options before
     * they go to CacheDao.
     */
    private static final String FORCE = "force";
    /**
     * Header template from a JSON-form api; it stays null when the api is plain text or has no
     * "headers" object.
     */
    private JSONObject merge_maf_head = null;

    /**
     * HTTP method from a JSON-form api; it stays "get" when the api is plain text or names no
     * method.
     */
    private String merge_maf_method = "get";
    private Map<String, String> mAliasMap = new HashMap<>();
    private List<String> mKeys = new ArrayList<>();

    /**
     * 创建数据源
     */
    public DetailDataSourceApiImp(@NonNull Context context, @NonNull JSONObject jsonObject) throws JSONException {
        if (context == null || jsonObject == null) {
            throw new IllegalStateException("参数非法，其中一个参数不能为空");
        }
        String mode = jsonObject.optString("mode");
        String type = jsonObject.optString("type");
        final String url = jsonObject.optString("api");
        final JSONObject apiId = jsonObject.optJSONObject("apiId");
        if (!"detail".equalsIgnoreCase(mode)) {
            throw new IllegalStateException("参数非法，其中mode类型不对，不是detail");
        }
        if (!"api".equalsIgnoreCase(type)) {
            throw new IllegalStateException("参数非法，其中type类型不对，不是api");
        }
        if (url == null || TextUtils.isEmpty(url)) {
            throw new IllegalStateException("参数非法，url为空");
        }

        // A JSON-form api is the serialized object that replaceApiAll produces. The test looks for
        // the plain substring "uri" anywhere, and a string that starts with "{" but does not parse
        // throws JSONException.
        if (url.contains("uri") && url.trim().startsWith("{")) {
            JSONObject json = new JSONObject(url);
            if (json.has("headers")) {
                merge_maf_head = json.optJSONObject("headers");
            }
            merge_maf_method = json.optString("method", "get");
        }
        if (apiId == null || apiId.length() == 0) {
            throw new IllegalStateException("参数非法，apiId为空");
        }
        String ns = apiId.optString("ns");
        String name = apiId.optString("name");
        if (TextUtils.isEmpty(ns) || TextUtils.isEmpty(name)) {
            throw new IllegalStateException("参数非法，apiId不含ns或name");
        }

        // The anonymous subclass captures the final url and apiId, so the full api text, including
        // any JSON form, serves as both the resource URI and the API of the detail definition.
        mCacheDao = new CacheDao<String>() {
            @Override
            protected String getResourceUri() {
                return url;
            }

            @Override
            protected DataSourceDefine newDetailDefine() {
                DataSourceDefine dataSourceDefine = super.newDetailDefine();
                dataSourceDefine = dataSourceDefine.withApi(url);
                if (apiId.length() > 0) {
                    String ns = apiId.optString("ns");
                    String name = apiId.optString("name");
                    // languageSensitive defaults to false when apiId does not set it.
                    boolean isLanguage = apiId.optBoolean("languageSensitive", false);
                    dataSourceDefine = dataSourceDefine.withApiId(new Api(ns, name, isLanguage));
                }
                return dataSourceDefine;
            }
        };

    }

    @Override
    public void getDetail(final IDataRetrieveListener<IDataItem> listener, Map<String, Object> params, HashMap<String, Object> options) {
        // Boolean.valueOf on the text form means only a Boolean true or the string "true" (in any
        // case) forces new data; every other value counts as false.
        boolean forceResponseNewData = false;
        if (options != null) {
            Object objForce = options.get(FORCE);
            if (objForce != null) {
                forceResponseNewData = Boolean.valueOf(objForce.toString());
            }
            options.remove(FORCE);

        } else {
            // Null options are replaced with a fresh map so the puts below have somewhere to go;
            // non-null options are the caller's own map and are changed in place.
            options = new HashMap<>();
        }

        // The result is kept local, so each call substitutes placeholders in the original
        // headers.
        JSONObject argHead = DataSourceUtils.replaceWithArg(merge_maf_head, params);
        // Headers passed by the caller under "_maf_header" win over the template's keys.
        JSONObject newHead = DataSourceUtils.getHeaderOption(options, argHead);
        // These three entries overwrite any same-named values the caller put in options.
        options.put("default_decode_charset", "UTF-8");
        options.put("_maf_header", newHead);
        options.put("http_method", merge_maf_method);
        // Each data callback parses the raw string through getDataItem. A parse failure is
        // reported through onException instead, and an empty string is delivered as a null item.
        mCacheDao.get(new IDataRetrieveListener<String>() {
            @Override
            public void onException(Exception e) {
                listener.onException(e);
            }

            @Override
            public void done() {
                listener.done();
            }

            @Override
            public void onCacheDataRetrieve(String data, boolean isFinished) {
                try {
                    IDataItem dataItem = DataSourceUtils.getDataItem(data);
                    listener.onCacheDataRetrieve(dataItem, isFinished);
                } catch (JSONException e) {
                    listener.onException(e);
                }
            }

            @Override
            public void onServerDataRetrieve(String data) {
                try {
                    IDataItem dataItem = DataSourceUtils.getDataItem(data);
                    listener.onServerDataRetrieve(dataItem);
                } catch (JSONException e) {
                    listener.onException(e);
                }
            }

            // CacheDao gets its callback handler from the outer listener.
            @Override
            public Handler getCallBackLooperHandler() {
                return listener.getCallBackLooperHandler();
            }
        }, params, forceResponseNewData, options);
    }

}
