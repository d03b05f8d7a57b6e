/*
 * Holds one cache-proxy outcome: a single record, a list of rows with a cursor, or just a status,
 * message and exception. Static factories build an instance and fill it from the cache database or
 * from data passed in. The locked and Unlock variants pick matching CacheProxyDb reads. Callers
 * step through list rows with next() or seek(), which copy the current row into mRecord and its
 * "_key" into mKey. After that, stringForField and intForField read from mRecord. A null database
 * is replaced by CacheProxyDb.instance() the first time getDb() is called.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.ListMapResult;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存代理结果
 */
public class CacheProxyResult {

    /**
     * 缓存代理请求状态
     */
    public enum RequestStat {

        /**
         * 使用缓存
         */
        useCache,
        /**
         * 使用缓存数据但需要更新
         */
        useCacheNeedRefresh,
        /**
         * 请求成功
         */
        requestSuccess,
        /**
         * 请求失败
         */
        requestFailed,
        /**
         * 需要登陆
         */
        needLogin,
        /**
         * 权限不足
         */
        permissionDeny,
        /**
         * 连接失败
         */
        connectFailed,
        /**
         * 踢人
         */
        kickOut,
        /**
         * 服务器暂不可用
         */
        serverFailed,
        keepLocalCache,
        incrementNotFinish,
        incrementFinish;



    }

    /**
     * Set by the list loaders only; stays 0 for detail and status results.
     */
    private int mPage = 0;
    /**
     * Set to -1 by every list loader, so the first next() lands on index 0.
     */
    int mCurrentIndex;
    String mKey;
    /**
     * Filled only by condition queries; totalRows prefers it whenever it is positive.
     */
    private int mTotal = 0;
    /**
     * For list results, each successful seek replaces it with the current row.
     */
    Map<String, Object> mRecord;
    List<Map<String, Object>> mListData = null;
    String mMessage;
    Exception mException;
    RequestStat mRequestStat;
    Map<String, Object> mGlobalVar;
    /**
     * Number of rows loaded: 0 or 1 for detail results, the list size for lists; seek uses it as
     * its upper bound.
     */
    int mCount = 0;
    /**
     * May be null; getDb() then fills it with CacheProxyDb.instance().
     */
    CacheProxyDb mCacheDb;

    private CacheProxyResult(CacheProxyDb db) {
        mRecord = new HashMap<String, Object>();
        mCacheDb = db;
    }

    public static CacheProxyResult detailRow(String requestKey, Api api, CacheProxyDb db) {
        CacheProxyResult proxyResult = new CacheProxyResult(db);
        proxyResult.getDetailResultForKey(requestKey, api);
        return proxyResult;
    }

    public static CacheProxyResult listRow(String requestKey, Api api, CacheProxyDb db) {
        CacheProxyResult proxyResult = new CacheProxyResult(db);
        proxyResult.getListRowForKey(requestKey, api);
        return proxyResult;
    }

    @Deprecated
    public static CacheProxyResult detailResultWithRequest(String requestKey, Api api, CacheProxyDb db) {
        CacheProxyResult proxyResult = new CacheProxyResult(db);
        proxyResult.getDetailResult(requestKey, api);
        return proxyResult;
    }

    public static CacheProxyResult detailResultWithData(String json) {
        CacheProxyResult proxyResult = new CacheProxyResult(null);
        proxyResult.getDetailResultWithData(json);
        return proxyResult;
    }

    public static CacheProxyResult detailResultWithRequestUnLock(String requestKey, Api api, CacheProxyDb db) {
        CacheProxyResult proxyResult = new CacheProxyResult(db);
        proxyResult.getDetailResultUnLock(requestKey, api);
        return proxyResult;
    }

    /**
     * Long values in both the rows and the global vars are turned into strings before they are
     * stored.
     */
    public static CacheProxyResult listResultWithData(List<Map<String, Object>> datas, Map<String, Object> var, int page) {
        CacheProxyResult proxyResult = new CacheProxyResult(null);
        MapHelper.listMapValueLongToString(datas);
        MapHelper.mapValueLongToString(var);
        proxyResult.getListResult(datas, var, page);
        return proxyResult;
    }

    @Deprecated
    public static CacheProxyResult listResultWithRequest(String requestKey, Api api, String orderby, int page, CacheProxyDb db) {
        return listResultWithRequest(requestKey, api, orderby, page, 0, db);
    }

    @Deprecated
    public static CacheProxyResult listResultWithRequest(String requestKey, Api api, String orderby, int page, int pageSize, CacheProxyDb db) {
        return listResultWithRequest(requestKey, api, orderby, page, pageSize, db, true);
    }

    public static CacheProxyResult listResultWithRequestUnLock(String requestKey, Api api, String orderby, int page, CacheProxyDb db) {
        return listResultWithRequestUnLock(requestKey, api, orderby, page, 0, db);
    }

    public static CacheProxyResult listResultWithRequestUnLock(String requestKey, Api api, String orderby, int page, int pageSize, CacheProxyDb db) {
        return listResultWithRequest(requestKey, api, orderby, page, pageSize, db, false);
    }

    /**
     * isLock picks either the locked database reads or their Unlock counterparts.
     */
    private static CacheProxyResult listResultWithRequest(String requestKey, Api api, String orderby, int page, int pageSize, CacheProxyDb db, boolean isLock) {
        CacheProxyResult proxyResult = new CacheProxyResult(db);
        if (isLock)
            proxyResult.getListResult(requestKey, api, orderby, page, pageSize);
        else
            proxyResult.getListResultUnLock(requestKey, api, orderby, page, pageSize);
        return proxyResult;
    }

    /**
     * Reloads this instance with no member restriction, page 0 and page size 0.
     */
    public void listResultWithCondition(String condition, Api api) {
        getListResultWithCondition(condition, api, false, 0, 0);
    }

    public static CacheProxyResult listResultWithCondition(String condition, Api api, boolean memberRestrict, int page, int pageSize, CacheProxyDb db) {
        CacheProxyResult proxyResult = new CacheProxyResult(db);
        proxyResult.getListResultWithCondition(condition, api, memberRestrict, page, pageSize);
        return proxyResult;
    }

    public static CacheProxyResult listResultWithCondition(String condition, Api api, int page, int pageSize, CacheProxyDb db) {
        CacheProxyResult proxyResult = new CacheProxyResult(db);
        proxyResult.getListResultWithCondition(condition, api, false, page, pageSize);
        return proxyResult;
    }

    public static CacheProxyResult resultWithStat(RequestStat stat, String message) {
        return resultWithStat(stat, message, null);

    }

    /**
     * Carries no data, so count() is 0 and success() depends only on stat.
     */
    public static CacheProxyResult resultWithStat(RequestStat stat, String message, ResourceException exception) {
        CacheProxyResult proxyResult = new CacheProxyResult(null);
        proxyResult.mRequestStat = stat;
        proxyResult.mMessage = message;
        proxyResult.mException = exception;
        return proxyResult;
    }

    /**
     * 缓存记录总数
     */
    public int count() {
        return mCount;
    }

    public CacheProxyDb getDb() {
        if (mCacheDb == null)
            mCacheDb = CacheProxyDb.instance();
        return mCacheDb;
    }

    /**
     * 获取详细数据
     */
	public void getDetailResult(String requestKey) {
		String data = getDb().detailCacheForRequest(requestKey);
		getDetailResultWithData(data);

	}

    /**
     * 获取详细数据
     */
    public void getDetailResult(String requestKey, Api api) {
        String data = getDb().detailCacheForRequest(requestKey, api);
        getDetailResultWithData(data);
    }

    public void getDetailResultUnLock(String requestKey) {
        String data = getDb().detailCacheForRequestUnLock(requestKey);
        getDetailResultWithData(data);
    }

    public void getDetailResultUnLock(String requestKey, Api api) {
        String data = getDb().detailCacheForRequestUnLock(requestKey, api);
        getDetailResultWithData(data);
    }
    /**
     * 获取缓存数据中主键
     *
     * @param requestKey 主键值
     */
    public void getDetailResultForKey(String requestKey, Api api) {
        // The key is kept even when nothing is found. Unlike getDetailResultWithData, Long values
        // are not turned into strings here.
        String data = getDb().detailCache(requestKey, api);
        mKey = requestKey;
        if (!StringUtils.isEmpty(data)) {
            mCount = 1;
        } else {
            mCount = 0;
        }
        Json2Std json2Std = new Json2Std(data);
        mRecord = json2Std.getResultMap();

    }

    /**
     * 获取记录
     *
     * @param data 要记录的json
     */
    public void getDetailResultWithData(String data) {
        // Any non-empty string counts as one record, even one that parses to an empty map.
        if (!StringUtils.isEmpty(data)) {
            mCount = 1;
        } else {
            mCount = 0;
        }
        Json2Std json2Std = new Json2Std(data);
        mRecord = json2Std.getResultMap();
        MapHelper.mapValueLongToString(mRecord);
    }

    public Exception getException() {
        return mException;
    }

    public Map<String, Object> getGlobalVar() {
        return mGlobalVar;
    }

    /**
     * 获取列表结果
     *
     * @param requestKey 请求的key
     * @param api        接口Api
     * @param orderby    排序字段
     * @param page       页数
     * @param pageSize   每页条数
     */
    @Deprecated
    public void getListResult(String requestKey, Api api, String orderby, int page, int pageSize) {
        getListResult(requestKey, api, orderby, page, pageSize, true);
    }
    
    /**
     * The global vars are read with the same key, order and page as the rows; a null list gives
     * count 0.
     */
    private void getListResult(String requestKey, Api api, String orderby, int page, int pageSize, boolean isLock) {
        mCurrentIndex = -1;
        if(isLock){
        mListData = getDb().arrayOfListRequest(requestKey, api, orderby, page, pageSize);
        mGlobalVar = getDb().globalVarForListRequest(requestKey, api, orderby, page);
        }else{
            mListData = getDb().arrayOfListRequestUnlock(requestKey, api, orderby, page, pageSize);
            mGlobalVar = getDb().globalVarForListRequestUnlock(requestKey, api, orderby, page);
        }
        if (mListData == null) {
            mCount = 0;
        } else {
            mCount = mListData.size();
        }
        mPage = page;
    }
    public void getListResultUnLock(String requestKey, Api api, String orderby, int page, int pageSize) {
      getListResult(requestKey, api, orderby, page, pageSize, false);
  }

    /**
     * The parameters share the fields' names, so this. is needed to assign the fields.
     */
    public void getListResult(List<Map<String, Object>> mListData, Map<String, Object> mGlobalVar, int page) {
        mCurrentIndex = -1;
        this.mListData = mListData;
        this.mGlobalVar = mGlobalVar;
        if (mListData == null) {
            mCount = 0;
        } else {
            mCount = mListData.size();
        }
        mPage = page;
    }

    /**
     * mTotal comes from a separate count query with the same condition and restriction, so it
     * covers all pages, not just this one.
     */
    private void getListResultWithCondition(String condition, Api api, boolean memberRestrict, int page, int pageSize) {
        mCurrentIndex = -1;
        mListData = getDb().listResultWithCondition(condition, api, memberRestrict, page, pageSize);
        if (mListData == null) {
            mCount = 0;
        } else {
            mCount = mListData.size();
        }
        mTotal = getDb().listResultCountWithCondition(condition, api, memberRestrict);
        mPage = page;

    }

    public void getListRowForKey(String requestKey, Api api) {
		// A null record means count 0, so makeDataResultFromList gives an empty list.
		mRecord = getDb().dataForListRequest(requestKey, api);
		mKey = requestKey;
		if (mRecord != null) {
			mCount = 1;
		} else {
			mCount = 0;
		}

	}

    public RequestStat getRequestStat() {
        return mRequestStat;
    }

    /**
     * 获取int字段值
     */
    public int intForField(String key) {
        // A missing key or a non-numeric value throws instead of returning 0.
        if (mRecord == null)
            return 0;
        return Integer.valueOf(mRecord.get(key).toString());
    }

    public String lastSeq() {
        if (mGlobalVar == null) {
            return "";
        }
        // Returns null when "_last_seq" is absent, and throws if its value is not a String.
        return (String) mGlobalVar.get("_last_seq");
    }

    /**
     * A loaded list wins; otherwise a non-empty mRecord is wrapped as a one-item list, and an
     * empty one gives an empty list.
     */
    public ListMapResult makeDataResultFromList() {
        if (mListData != null) {
            return SdkManager.sharedManager().DataSourceFactory().makeListResult(mListData, true);
        } else {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            if (mRecord != null && !mRecord.isEmpty()) {
                list.add(mRecord);
            }
            return SdkManager.sharedManager().DataSourceFactory().makeListResult(list, true);
        }
    }

    /**
     * With count 3 and the index at -1, calls return true at indexes 0, 1 and 2, then false at 3.
     */
    public boolean next() {
        return seek(mCurrentIndex + 1);
    }

    public int page() {
        return mPage;
    }

    /**
     * 对应的key值
     */
    public String rawKey() {
        return mKey;
    }

    public Map<String, Object> resultDictionary() {
        return mRecord;
    }

    /**
     * 查找结果
     */
    public boolean seek(int index) {
        // An index out of range returns false without moving the cursor.
        if (index < 0 || index >= mCount) {
            return false;
        }
        mCurrentIndex = index;
        if (mListData == null) {
            // Detail results have no list, so the index moves but false is returned and mRecord is
            // left alone.
            return false;
        } else {
            mRecord = mListData.get(mCurrentIndex);
            // Rows with no "_key" get the key "0".
            mKey = MapHelper.getStringValueByKey(mRecord, "_key", "0");
        }

        return true;
    }

    /**
     * 获取string 字段值
     */
    public String stringForField(String key) {
        if (mRecord == null)
            return "";
        // Returns null for a missing key, and throws if the value is not a String.
        return (String) mRecord.get(key);
    }

    public boolean success() {
        // Fresh data and cached data, including cache flagged for refresh, all count as success.
        if (mRequestStat == RequestStat.requestSuccess || mRequestStat == RequestStat.useCache
                || mRequestStat == RequestStat.useCacheNeedRefresh) {
            return true;
        } else {
            return false;
        }

    }

    public int totalRows() {
        // For example, with mTotal 0 and global vars holding _total 25, the result is 25.
        if (mTotal > 0) {
            return mTotal;
        }
        if (mGlobalVar == null) {
            return 0;
        }
        return MapHelper.getIntValueByKey(mGlobalVar, "_total", 0);
    }


}
