/*
 * Serves the config's static JSON "data" array as a paged list, with no dao or network involved.
 * list() delivers the first pageSize items, and nextPage() continues from currentSize, or from
 * index 0 in merge mode so that it returns all items so far. Every call reports synchronously
 * through onCacheDataRetrieve with an "isLastPage" flag and then calls done, even after an
 * exception. list() must run before nextPage, because it sets currentSize and clears is_end.
 */
package com.nd.smartcan.appfactory.dataSource.imp;

import android.content.Context;
import androidx.annotation.NonNull;

import com.nd.smartcan.appfactory.dataSource.DataSourceUtils;
import com.nd.smartcan.appfactory.js.IDataItem;
import com.nd.smartcan.appfactory.js.IListDataSource;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * static 类型
 */
public class ListDataSourceStaticImp  implements IListDataSource {

    private int pageSize = 50; //用于本地对分页的动态控制，当返回数据少于设定值时isLastPage为true
    private int currentSize = 0; //当前页面已经存在的数量，用于页面向下加载
    private boolean merge_per_data = false;//是否将上一次结果和本次结果合并
    /**
     * Set once a nextPage reaches the end of mData; while it is set, nextPage returns a null list.
     * list() clears it.
     */
    private boolean is_end = false;// 是否数据已经全部加载

    private Context context;

    /**
     * Holds the config's array by reference; every page is read from it by index.
     */
    private JSONArray mData;
    private HashMap<String,String> mAliasMap = new HashMap<>();//字段别名

    private List<String> keys = new ArrayList<String>();
    private boolean mIsLastPage = false;//是否已到达末页

    public ListDataSourceStaticImp(@NonNull Context context , @NonNull JSONObject jsonObject, HashMap<String,Object> args) throws JSONException {

        if( context == null || jsonObject == null ){
            throw new IllegalStateException("参数非法，其中一个参数不能为空");
        }
        // getJSONArray throws JSONException when "data" is missing or is not an array, before the
        // mode and type checks.
        JSONArray data = jsonObject.getJSONArray("data");
        String mode = jsonObject.optString("mode");
        String type = jsonObject.optString("type");
        if( data == null || data.length() == 0){
            throw new IllegalStateException("参数非法，其中data是null或者空");
        }
        if( !"list".equalsIgnoreCase(mode)){
            throw new IllegalStateException("参数非法，其中mode类型不对，不是list");
        }
        // Unlike the api source, this source requires type "json".
        if( !"json".equalsIgnoreCase(type)){
            throw new IllegalStateException("参数非法，其中type类型不对，不是json");
        }
        this.context = context;
        mData = data;
        merge_per_data = DataSourceUtils.getMergeOption(args,false);
    }


    private Map<String,Object> getGlobalParam(boolean isLastPage){
        Map<String,Object> globalParams = new HashMap<>();
        globalParams.put("isLastPage",isLastPage);
        return globalParams;
    }

    /**
     * 从静态数据中取出第一页数据，通过onCacheDataRetrieve返回
     *
     * @param listener  callback
     * @param params    数据请求的额外参数，可通过__count设置每页大小
     * @param userParams    数据中转参数
     */
    @Override
    public void list(IListDataRetrieveListener<IDataItem> listener, Map<String, Object> params, HashMap<String,Object> userParams ) {
        if( params != null && params.containsKey("__count") ){
            try{
                // A bad "__count" is swallowed and the previous pageSize is kept.
                pageSize = Integer.parseInt(params.get("__count").toString());//动态改变页面请求大小，以便nextPage时能不改变pageSize继续执行
            }catch(Exception e){
                String errorMsg = "catch Exception : " + e.getMessage();
            }
        }
        try{
            int resultSize = mData.length();
            // With pageSize 50, 30 items give a last page of all 30. Exactly 50 items give 50
            // items marked not last; the following nextPage then gets end 100 > 50 and returns an
            // empty last page.
            if( pageSize > resultSize ){
                mIsLastPage = true;
            }else{
                mIsLastPage = false;
                resultSize = pageSize;
            }
            List<IDataItem> old = new LinkedList<>();
            for ( int i = 0 ; i < resultSize ; i ++){
                // optJSONObject gives null for an entry that is not an object, and that null is
                // passed to DataItemImp.
                old.add(new DataItemImp( mData.optJSONObject(i) ));
            }
            currentSize = resultSize;
            is_end = false;
            listener.onCacheDataRetrieve(old, getGlobalParam(mIsLastPage), false);
        }catch (Exception e) {
            String errorMsg = "catch Exception : " + e.getMessage();
            listener.onException(e);
        }
        // Runs after both success and exception, so the caller always gets done.
        listener.done();
    }

    /**
     * 从静态数据中取出下一页数据，需先调用 {@link #list(IListDataRetrieveListener, Map, HashMap)}
     *
     * @param listener   callback
     * @param userParams 数据中转参数
     */
    @Override
    public void nextPage(IListDataRetrieveListener<IDataItem> listener, HashMap<String,Object> userParams) {
        merge_per_data = DataSourceUtils.getMergeOption(userParams,merge_per_data);
        try{
            if( is_end ){
                mIsLastPage = true;
                // A null list, not an empty one, signals that there is nothing more.
                listener.onCacheDataRetrieve(null, getGlobalParam(mIsLastPage), false);
                listener.done();
                return;
            }
            int start = currentSize;
            // Example with pageSize 20, currentSize 20 and 45 items: end is 40, so without merge
            // items 20 to 39 are returned, and with merge items 0 to 39. The next call gives end
            // 60 > 45, which is clamped to 45 and sets is_end.
            if( merge_per_data ){
                start = 0;
            }
            int end = currentSize + pageSize;
            int size = mData.length();
            if( end > size ){
                is_end = mIsLastPage = true;
                end = size;
            }
            List<IDataItem> old = new LinkedList<>();
            for ( int i = start ; i < end ; i ++){
                old.add(new DataItemImp( mData.optJSONObject(i) ));
            }
            currentSize = end;
            listener.onCacheDataRetrieve(old, getGlobalParam(mIsLastPage), false);
        }catch (Exception e) {
            String errorMsg = "catch Exception : " + e.getMessage();
            listener.onException(e);
        }
        listener.done();
    }

}
