/*
 * Adapts a JSON list config of type "api" into paged loading through a CacheDao, turning its
 * string results into IDataItem lists for the caller. The constructor validates the config, reads
 * optional headers and an HTTP method from a JSON-form api string, and builds an anonymous
 * CacheDao whose list define carries the apiId and response field settings. list() takes the page
 * size from "__count", resolves the headers with the current params and passes options to the dao
 * through args. nextPage() reuses those headers. Both wrap the caller's listener so each result
 * gets an "isLastPage" flag, worked out from pageSize and the shared currentSize that list results
 * reset and nextPage results advance.
 */
package com.nd.smartcan.appfactory.dataSource.imp;

import android.content.Context;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.dataSource.DataSourceUtils;
import com.nd.smartcan.appfactory.js.IDataItem;
import com.nd.smartcan.appfactory.js.IListDataSource;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * api 类型
 */
public class ListDataSourceApiImp  implements IListDataSource {

    /**
     * Key read from args in list() and removed before args reach the dao.
     */
    private static final String FORCE = "force";
    /**
     * Starts at 50; a parseable "__count" in list() replaces it, and the new value is kept for
     * later nextPage calls.
     */
    private int pageSize = 50; //用于本地对分页的动态控制，当返回数据少于设定值时isLastPage为true
    private int currentSize = 0; //当前页面已经存在的数量，用于页面向下加载
    /**
     * Set from args at construction and possibly changed by each nextPage; it is sent to the dao
     * and also picks the counting rule in isLastPage.
     */
    private boolean merge_per_data = false;//是否将上一次结果和本次结果合并
    private boolean is_end = false;// 是否数据已经全部加载

    private Context context;

    /**
     * Passed into getDefaultListener so that isLastPage knows which counting rule applies to a
     * result.
     */
    private static final int MODE_LIST = 0;
    private static final int MODE_NEXT_PAGE = MODE_LIST + 1;

    private CacheDao<String> mCacheDao;
    /**
     * Each list or nextPage call replaces this with a freshly built wrapper.
     */
    private IListDataRetrieveListener<String> mListener;
    private IListDataRetrieveListener<String> mNextPageListener;

    /**
     * Both fields start as the same parsed "headers" object; list() later replaces merge_maf_head
     * with a version resolved from params, and nextPage reuses that version.
     */
    private JSONObject merge_maf_head = null;
    private JSONObject merge_maf_head_template = null;
    /**
     * Replaced by the "method" value of a JSON-form api string, and sent to the dao as
     * "http_method".
     */
    private String merge_maf_method = "get";
    private List<String> keys = new ArrayList<String>();

    /**
     * Rejects any config whose mode is not "list", whose type is not "api", whose api string is
     * blank, or whose apiId lacks ns or name. Each of these throws IllegalStateException. A
     * JSONException is thrown when the api string contains the quoted key "uri" but does not parse
     * as a JSON object.
     */
    public ListDataSourceApiImp(@NonNull Context context , @NonNull JSONObject jsonObject, HashMap<String,Object> args) throws JSONException {

        if( context == null || jsonObject == null ){
            throw new IllegalStateException("参数非法，其中一个参数不能为空");
        }
        // optString gives "" for missing keys, so a missing mode or type fails the checks below.
        String mode = jsonObject.optString("mode");
        String type = jsonObject.optString("type");
        String url = jsonObject.optString("api");
        JSONObject apiId = jsonObject.optJSONObject("apiId");
        JSONObject response_field = jsonObject.optJSONObject("response_field");
        JSONObject alias = jsonObject.optJSONObject("alias");
        if( !"list".equalsIgnoreCase(mode)){
            throw new IllegalStateException("参数非法，其中mode类型不对，不是list");
        }
        if( !"api".equalsIgnoreCase(type)){
            throw new IllegalStateException("参数非法，其中type类型不对，不是api");
        }
        if( url == null || TextUtils.isEmpty(url.trim())){
            throw new IllegalStateException("参数非法，url为空");
        }
        // An api value containing the quoted key "uri" is read as a JSON object for its headers
        // and HTTP method only. The full string is still passed unchanged to the cache dao as the resource URI.
        if( url.contains("\"uri\"")){
            JSONObject merge_maf = new JSONObject(url);
            if( merge_maf.has("headers") ){
                merge_maf_head = merge_maf.optJSONObject("headers");
                merge_maf_head_template = merge_maf_head;
            }
            merge_maf_method = merge_maf.optString("method","get");
        }
        // This runs after the api string is parsed, so a malformed JSON api raises JSONException
        // before any apiId error.
        if( apiId == null || apiId.length() == 0 ) {
            throw new IllegalStateException("参数非法，apiId为空");
        }else if( TextUtils.isEmpty(apiId.optString("ns")) || TextUtils.isEmpty(apiId.optString("name")) ){
            throw new IllegalStateException("参数非法，apiId不含ns或name");
        }
        this.context = context;
        // The initial merge flag comes from args, with false passed as the fallback.
        merge_per_data = DataSourceUtils.getMergeOption(args,false);
        // These final copies are captured by the anonymous CacheDao below.
        final String final_url = url;
        final JSONObject final_apiId = apiId;
        final JSONObject final_response_field = response_field;
        mCacheDao = new CacheDao<String>(){
            @Override
            protected String getResourceUri() {
                return final_url;
            }

            @Override
            protected DataSourceDefine newListDefine() {
                // Each with* call returns a define that is reassigned, so every added setting
                // builds on the previous result.
                DataSourceDefine define = super.newListDefine();
                // The constructor has already rejected an empty apiId, so each instance adds ns,
                // name and languageSensitive (default false).
                if(final_apiId.length() > 0){
                    String ns = final_apiId.optString("ns");
                    String name = final_apiId.optString("name");
                    boolean languageSensitive = final_apiId.optBoolean("languageSensitive",
                            false);
                    define = define.withApiId(new Api(ns, name, languageSensitive));
                }
                // response_field is optional; an empty key_field or sort_field leaves the define
                // from super unchanged for that field.
                if( final_response_field != null && final_response_field.length() > 0 ){
                    String key_field = final_response_field.optString("key_field");
                    if( !TextUtils.isEmpty(key_field)){
                        define = define.withKeyField(key_field);
                    }
                    String sort_field = final_response_field.optString("sort_field");
                    if( !TextUtils.isEmpty(sort_field)){
                        define = define.withSortField(sort_field);
                    }
                }
                return define;
            }
        };
    }

    /**
     * Converts the dao's string lists with DataSourceUtils.getDataItemList, adds "isLastPage", and
     * sends a JSONException from the conversion to the caller's onException.
     */
    private IListDataRetrieveListener<String> getDefaultListener( final IListDataRetrieveListener<IDataItem> listener, final int mode ){
        mListener = new IListDataRetrieveListener<String>() {
            @Override//返回缓存的数据
            public void onCacheDataRetrieve(List<String> list, Map<String, Object> map, boolean b) {
                try {
                    Map<String, Object> object = new HashMap<>();
                    // isLastPage runs before the conversion, so currentSize is updated even when
                    // the conversion throws; a null list counts as 0 items, which is a last page
                    // while pageSize is above 0.
                    object.put("isLastPage", isLastPage(list == null ? 0 : list.size(), mode));
                    List<IDataItem> old = DataSourceUtils.getDataItemList(list);
                    listener.onCacheDataRetrieve(old, object, b);
                }catch (JSONException e){
                    String errorMsg = "catch JSONException : " + e.getMessage();
                    listener.onException(e);
                }
            }

            @Override
            public void done() {
                listener.done();
            }

            @Override
            public Handler getCallBackLooperHandler() {
                return listener.getCallBackLooperHandler();
            }

            @Override
            public void onException(Exception e) {
                listener.onException(e);
                String Msg = "onException, e = " + e.getMessage();
            }

            @Override//返回读取server的数据
            public void onServerDataRetrieve(List<String> list, Map<String, Object> isLastPage) {
                try {
                    boolean isLast = isLastPage(list == null ? 0 : list.size(), mode);
                    // When the dao supplies a map, "isLastPage" is written into that same map
                    // instead of a new one.
                    Map<String, Object> map = isLastPage == null ? new HashMap<String, Object>() : isLastPage;
                    map.put("isLastPage", isLast);
                    List<IDataItem> old = DataSourceUtils.getDataItemList(list);
                    listener.onServerDataRetrieve(old, map);
                }catch(JSONException e){
                    String errorMsg = "catch JSONException : " + e.getMessage();
                    listener.onException(e);
                }
            }
        };
        return mListener;
    }

    /**
     * Example with pageSize 50: in list mode 30 results are last and set currentSize to 30. In
     * next-page mode without merge, 50 results are not last and move currentSize from 30 to 80.
     * With merge the result holds all items so far: from currentSize 50, 100 items are not last
     * (100 is not above 100), and 120 would be.
     */
    private boolean isLastPage(int resultSize, int mode ){
        boolean isLastPage = false;
        if(mode == MODE_LIST){
            if( pageSize > resultSize ){
                isLastPage = true;
            }
            currentSize = resultSize;
        }else if( mode == MODE_NEXT_PAGE ){
            if(!merge_per_data ){
                if( pageSize > resultSize ){
                    isLastPage = true;
                }
                currentSize += resultSize;
            }else{
                if( (currentSize + pageSize) > resultSize ){
                    isLastPage = true;
                }
                currentSize = resultSize;
            }
        }
        return isLastPage;
    }

    @Override
    public void list(IListDataRetrieveListener<IDataItem> listener, Map<String, Object> params, HashMap<String,Object> args ){
        // If "__count" does not parse, the exception is swallowed and the previous pageSize stays.
        if( params != null && params.containsKey("__count") ){
            try{
                pageSize = Integer.parseInt(params.get("__count").toString());
            }catch(Exception e){
                String errorMsg = "catch Exception : " + e.getMessage();
            }
        }
        boolean force_update = false;
        if( args != null ){
            Object value = args.get(FORCE);
            // Boolean.valueOf on the text means only "true", in any case, forces an update.
            force_update = value != null ? Boolean.valueOf(value.toString()) : false ;
            args.remove(FORCE);
        }else{
            args = new HashMap<>();
        }
        // Headers are rebuilt from the unchanged template on every list call, so params from an
        // earlier call do not carry over; the result is stored for nextPage.
        merge_maf_head = DataSourceUtils.replaceWithArg(merge_maf_head_template, params);
        JSONObject tempHeader = DataSourceUtils.getHeaderOption(args, merge_maf_head);

        // These entries are written into the caller's args map, or into the new one, and are read
        // by the dao.
        args.put("default_decode_charset", "UTF-8");
        args.put("_maf_header", tempHeader);
        args.put("http_method",merge_maf_method);
        mCacheDao.list(getDefaultListener(listener, MODE_LIST), params, force_update, args);
    }


    @Override
    public void nextPage(IListDataRetrieveListener<IDataItem> listener, HashMap<String,Object> args) {
        if( args == null ){
            args = new HashMap<>();
        }
        // A merge option in args changes the flag for this call and all later ones; sending it to
        // the dao keeps the dao and isLastPage on the same rule.
        merge_per_data = DataSourceUtils.getMergeOption(args,merge_per_data);
        JSONObject tempHeader = DataSourceUtils.getHeaderOption(args, merge_maf_head);

        args.put("default_decode_charset","UTF-8");
        args.put("_maf_merge_previous_data", merge_per_data);
        args.put("_maf_header", tempHeader);
        args.put("http_method",merge_maf_method);
        mCacheDao.nextPage(getDefaultListener(listener, MODE_NEXT_PAGE), args);
    }


}
