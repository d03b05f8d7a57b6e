/*
 * Supplies list data from a CacheDao that fetches a configured url, turning its asynchronous
 * callbacks into a blocking query. Each query creates a new DefaultCacheDao and calls listAllData,
 * which under mQueryLock clears mList, arms a fresh one-count latch, starts the fetch and waits up
 * to ten seconds. DefaultListener stores the received list in the shared mList and counts the
 * latch down, after which each item is parsed as a JSON object into a string map and wrapped in a
 * ListCursor. Queries must run off the main thread.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.os.Handler;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * 使用CacheDao的默认数据提供者
 */
public class DefaultCacheDaoListDataProvider extends ListDataProviderBase {
    private static final String TAG = "DefaultCacheDaoDataProviderBase";

    private String mName = null;
    private ArrayList<String> mFilterList = null;
    private String mUrl = null;
    /**
     * Cache lifetime in seconds; stays 600 unless the constructor gets a larger value, so 300
     * gives 600 and 900 gives 900.
     */
    private int mExpireTime = 600 ;

    private DefaultCacheDao mCacheDao = null;
    /**
     * Written by the listener and read by listAllData after the wait; both sides use the same
     * fields, so queries are serialized by mQueryLock.
     */
    private List<String> mList = null; // 仅供内部单线程使用
    /**
     * 同步对象
     */
    private CountDownLatch mBegin ;
    private final Object mQueryLock = new Object();

    /**
     * 用url初始化
     * @param name 此数据源的名称，建议用唯一值
     * @param filterList 此数据源的筛选条件，可以为null
     * @param url 此数据源网络请求的url
     * @param expireSec 缓存过期秒数，只有大于600时才生效
     */
    public DefaultCacheDaoListDataProvider( String name , List<String> filterList ,String url, int expireSec ) {

        DataProviderUtils.checkParamValid(name,filterList);
        if ( TextUtils.isEmpty(url) ){
            throw new IllegalStateException("url 为空");
        }

        mName = name;

        if( filterList!=null ){
            mFilterList = new ArrayList<String>( filterList );
        }

        mUrl = url;

        if ( expireSec>600 ){
            mExpireTime = expireSec;
        }

    }

    @Override
    public List<String> getProviderFilter() {

        if ( mFilterList != null ){
            // Returns a copy, so callers can't change the filters this provider reports.
            return (ArrayList<String>) mFilterList.clone();
        }

        return null;
    }

    @Override
    public String getProviderName() {
        return mName;
    }

    @Override
    public void onDestroy() {

        if (mFilterList != null ){
            mFilterList.clear();
        }
        super.onDestroy();
    }

    class DefaultCacheDao extends CacheDao<String>{

        @Override
        protected String getResourceUri() {
            return null;
        }

        @Override
        protected DataSourceDefine getDefaultListDefine() {
            // Points the inherited list definition at this provider's url and expiry.
            return super.getDefaultListDefine().withApi(mUrl).withExpire(mExpireTime);
        }

        /**
         * 查询出所有数据
         */
        public List<HashMap<String, String>>  listAllData(IListDataRetrieveListener<String> listener,
                                                  Map<String,Object> pmap, boolean isRefresh) {
            synchronized (mQueryLock){
                try {

                    // Cleared first so a list left from an earlier query is never returned when no
                    // callback arrives.
                    mList = null;
                    // The latch is armed before list() starts so a callback arriving at once still
                    // releases this wait.
                    mBegin = new CountDownLatch(1);

                    list( listener, pmap, isRefresh );

                    // The timeout result is not checked: after ten seconds without a callback
                    // mList is still null and the query yields null.
                    mBegin.await( 10, TimeUnit.SECONDS );

                    if ( mList==null || mList.isEmpty() ){
                        return null;
                    }

                    List<HashMap<String,String>> retList = new ArrayList<HashMap<String,String>>();

                    for (int i = 0; i < mList.size(); i++) {
                        // A single item that is not a JSON object throws JSONException, which
                        // makes the whole call return null; an empty item adds a null map.
                        retList.add( DataProviderUtils.Json2Map( mList.get(i) ) );
                    }

                    return retList;

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Logger.w(TAG, "catch InterruptedException : "+e.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.w(TAG, "catch JSONException : "+e.getMessage());
                }

                return null;
            }
        }
    }

    @Override
    public ICursor query() {

        // 断言。 不能在主线程调用
        DataProviderUtils.checkIsNotMianLoop();

        mCacheDao = new DefaultCacheDao();

        List<HashMap<String,String>> mapList = mCacheDao.listAllData(new DefaultListener() , null , false);
        if ( mapList== null || mapList.isEmpty() ){
            Logger.w(TAG, "query 返回数据为空");
            return null;
        }

        return new ListCursor(mapList);
    }

    @Override
    public ICursor query(Map<String, String> params, int offset, int limit) {

        // 断言。 不能在主线程调用
        DataProviderUtils.checkIsNotMianLoop();

        mCacheDao = new DefaultCacheDao();

        Map<String, Object> pmap = new HashMap<String, Object>();
        if ( params != null && !params.isEmpty() ){

            for ( Map.Entry<String, String> entry : params.entrySet() ){
                pmap.put( entry.getKey() , entry.getValue() );
            }
        }

        // For example offset 0 and limit 20 add both keys, while offset -1 or limit 0 leaves them
        // out; these values replace any "offset" or "limit" given in params.
        if ( offset >= 0 ){
            pmap.put( "offset" , offset );
        }

        if ( limit > 0 ){
            pmap.put( "limit" , limit );
        }

        List<HashMap<String,String>> mapList = mCacheDao.listAllData(new DefaultListener() , pmap , false);
        if ( mapList== null || mapList.isEmpty() ){
            Logger.w(TAG, "query 返回数据为空");
            return null;
        }

        return new ListCursor(mapList);
    }

    /**
     * 默认监听函数
     */
    class DefaultListener implements IListDataRetrieveListener<String>{

        @Override
        public void done() {
            Logger.i(TAG, "IListDataRetrieveListener : done");
            mBegin.countDown();
        }

        @Override
        public void onCacheDataRetrieve(List<String> list, Map<String, Object> map, boolean isCountOnly) {
            Logger.i(TAG, "IListDataRetrieveListener : onCacheDataRetrieve");
            mList = list;
            mBegin.countDown();
        }

        @Override
        public void onException(Exception e) {
            // Releases the wait without setting mList, so the query returns null.
            Logger.w(TAG, "IListDataRetrieveListener : onException , "+e.getMessage());
            e.printStackTrace();
            mBegin.countDown();
        }

        @Override
        public void onServerDataRetrieve(List<String> list, Map<String, Object> map) {
            Logger.i(TAG, "IListDataRetrieveListener : onServerDataRetrieve");
            mList = list;
            // Observers are notified before the waiting query is released.
            notifyChange();
            mBegin.countDown();
        }

        @Override
        public Handler getCallBackLooperHandler() {
            return null;
        }
    }
}
