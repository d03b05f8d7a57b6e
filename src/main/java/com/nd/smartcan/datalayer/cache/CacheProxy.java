/*
 * Runs one list or detail request through a local SQLite cache kept by CacheProxyDb. requestKey
 * hashes the api, the URL and the post fields that are not paging fields, so all pages of one
 * query share a key. listPage and detail send the HttpWrapper only when nothing is cached or a
 * refresh is asked. They store the answer and then read it back from the db, so a result has the
 * same form whether it came from the cache or the server. On failure the cached data is returned
 * if there is any; otherwise the HTTP status is mapped onto a request state.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.network.HttpWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存代理：一个数据接口的请求（列表或详情）先看本地缓存，没有、过期或要刷新时才向服务端取，取到的存入缓存。
 * 列表的各页按 keyField 记主键、按 sortField 排序；页号、每页条数、上次序号以设定的参数名发给服务端。
 * 服务端答复中的列表（items、data 或其中第一个数组）为各行，其余字段为该页的全局变量（_total 取自
 * _total、total 或 count）。
 */
public class CacheProxy {

    /** 清理缓存前的确认：返回 true 才清理。 */
    public interface VoidBlock {
        boolean block();
    }

    private final HttpWrapper mHttpWrapper;
    private final Api mApi;
    private final boolean mIsList;
    private final CacheProxyDb mDb;
    private String mKeyField;
    private String mSortField;
    /**
     * Stays 0 until setExpire is called, which CacheProxyDb treats as no expiry. CacheProxyDb
     * turns the seconds into an absolute time in milliseconds when it saves.
     */
    private int mExpire;
    private String mApiParamNameForLastSeq;
    private String mApiParamNameForPage;
    private String mApiParamNameForPageSize;

    CacheProxy(HttpWrapper httpWrapper, Api api, boolean isList, CacheProxyDb db) {
        mHttpWrapper = httpWrapper;
        mApi = api;
        mIsList = isList;
        mDb = db;
    }

    public Api getApi() {
        return mApi;
    }

    public boolean isList() {
        return mIsList;
    }

    public void setKeyField(String keyField) {
        mKeyField = keyField;
    }

    public void setSortField(String sortField) {
        mSortField = sortField;
    }

    /** 缓存的有效时长（秒），0 为不过期。 */
    public void setExpire(int seconds) {
        mExpire = seconds;
    }

    public void setApiParamNameForLastSeq(String name) {
        mApiParamNameForLastSeq = name;
    }

    public void setApiParamNameForPage(String name) {
        mApiParamNameForPage = name;
    }

    public void setApiParamNameForPageSize(String name) {
        mApiParamNameForPageSize = name;
    }

    /** The cache key of this request: its api, address and fields, leaving out the paging fields. */
    public String requestKey() {
        // The text hashed is ns/name|url followed by |field=value for each remaining post field.
        // For example, ns a, name b, url u and one field q=1 give a/b|u|q=1. Fields follow the
        // JSONObject's key iteration order.
        StringBuilder key = new StringBuilder(mApi.ns).append('/').append(mApi.name).append('|')
                .append(mHttpWrapper.getUrl());
        JSONObject fields = mHttpWrapper.getPostFields();
        Iterator<String> names = fields.keys();
        while (names.hasNext()) {
            String name = names.next();
            // listPage adds the paging fields to this same wrapper after it computes the key, so
            // later calls find them among the post fields. Leaving them out keeps page 0 and page
            // 3 of one query under one request key; including them would give every page its own
            // key.
            if (!name.equals(mApiParamNameForPage) && !name.equals(mApiParamNameForPageSize)
                    && !name.equals(mApiParamNameForLastSeq)) {
                key.append('|').append(name).append('=').append(fields.opt(name));
            }
        }
        // The MD5 digest turns a URL and field list of any length into a fixed-length value for
        // the cache_key and request_key columns.
        return StringUtils.getMD5(key.toString());
    }

    /** Whether the cache of this request (its first page, for a list) is there but past its time. */
    public boolean cacheExpired() {
        String key = requestKey();
        // True only when something is cached and stale; when nothing is cached this returns false.
        // For a list, only page 0 is checked.
        return mIsList ? mDb.hasListPage(key, 0) && !mDb.listPageFresh(key, 0)
                : mDb.detailCacheForRequestUnLock(key) != null && !mDb.detailCacheFresh(key);
    }

    /**
     * A page of the list: from the cache when it is there and fresh (useCache) or there but past its
     * time (useCacheNeedRefresh); else, or when refresh is asked, from the server (requestSuccess).
     * When the server can't be reached the cached page stays (keepLocalCache), if there is one.
     */
    public CacheProxyResult listPage(int page, int pageSize, boolean refresh) {
        String key = requestKey();
        // A page counts as cached when its global-values row exists, even if it was saved with no
        // rows.
        boolean cached = mDb.hasListPage(key, page);
        if (cached && !refresh) {
            CacheProxyResult result = CacheProxyResult.listResultWithRequestUnLock(key, mApi, mSortField, page, mDb);
            // A cache hit is returned without any network call; the state only tells the caller
            // whether the data is stale.
            result.mRequestStat = mDb.listPageFresh(key, page) ? CacheProxyResult.RequestStat.useCache
                    : CacheProxyResult.RequestStat.useCacheNeedRefresh;
            return result;
        }
        try {
            if (mApiParamNameForPage != null) {
                mHttpWrapper.addPostField(mApiParamNameForPage, page);
            }
            if (mApiParamNameForPageSize != null) {
                mHttpWrapper.addPostField(mApiParamNameForPageSize, pageSize);
            }
            // The last sequence is sent only when this page was already cached, which here means a
            // refresh was asked. It comes from the _last_seq global value stored with that page
            // and is sent as an empty string when that value is absent.
            if (mApiParamNameForLastSeq != null && cached) {
                Map<String, Object> var = mDb.globalVarForListRequestUnlock(key, mApi, mSortField, page);
                Object lastSeq = var == null ? null : var.get("_last_seq");
                mHttpWrapper.addPostField(mApiParamNameForLastSeq, lastSeq == null ? "" : lastSeq);
            }
        } catch (JSONException e) {
            // If a paging field can't be added, the request is never sent and the caller gets
            // requestFailed.
            return CacheProxyResult.resultWithStat(CacheProxyResult.RequestStat.requestFailed, e.getMessage());
        }
        mHttpWrapper.send();
        // A transport error and a missing JSON answer both lead to failed(), which falls back to
        // the cache when there is one.
        Map<String, Object> answer = mHttpWrapper.isError() ? null : mHttpWrapper.getRetrievedJson();
        if (answer == null) {
            return failed(key, page, cached);
        }
        // The answer is copied into an ordered map because takeRows removes the row list from it.
        // What remains becomes the page's global values, in the answer's order.
        Map<String, Object> globalVar = new LinkedHashMap<String, Object>(answer);
        List<Map<String, Object>> rows = takeRows(globalVar);
        // For example, an answer of {items: [...], count: 42} stores _total 42. A _total the
        // server sent is kept, and total is preferred over count.
        if (!globalVar.containsKey("_total")) {
            Object total = globalVar.containsKey("total") ? globalVar.get("total") : globalVar.get("count");
            if (total != null) {
                globalVar.put("_total", total);
            }
        }
        try {
            // Saving replaces this page's rows, so a refreshed page never leaves duplicates of the
            // old rows behind.
            mDb.saveListPage(key, mApi, page, rows, mKeyField, mSortField, globalVar, mExpire);
        } catch (IOException e) {
            return CacheProxyResult.resultWithStat(CacheProxyResult.RequestStat.requestFailed, e.getMessage());
        }
        // The page is read back from the db, so the result has the same order and the added _key
        // fields as a cache hit.
        CacheProxyResult result = CacheProxyResult.listResultWithRequestUnLock(key, mApi, mSortField, page, mDb);
        result.mRequestStat = CacheProxyResult.RequestStat.requestSuccess;
        return result;
    }

    /** The detail: from the cache, or the server, as listPage does for a page. */
    public CacheProxyResult detail(boolean refresh) {
        String key = requestKey();
        // Unlike cacheExpired, this lookup also matches on the api's namespace and name.
        boolean cached = mDb.detailCacheForRequestUnLock(key, mApi) != null;
        if (cached && !refresh) {
            CacheProxyResult result = CacheProxyResult.detailResultWithRequestUnLock(key, mApi, mDb);
            result.mRequestStat = mDb.detailCacheFresh(key) ? CacheProxyResult.RequestStat.useCache
                    : CacheProxyResult.RequestStat.useCacheNeedRefresh;
            return result;
        }
        // Detail requests are sent without paging fields, as the wrapper is configured.
        mHttpWrapper.send();
        Map<String, Object> answer = mHttpWrapper.isError() ? null : mHttpWrapper.getRetrievedJson();
        if (answer == null) {
            // -1 tells failed() to read the detail entry instead of a list page.
            return failed(key, -1, cached);
        }
        // The key field's value is stored as text, or as an empty string when no key field is set
        // or the answer lacks it.
        Object keyValue = mKeyField == null ? null : answer.get(mKeyField);
        try {
            mDb.updateDetailCache(key, mApi, JsonUtils.obj2json(answer), keyValue == null ? "" : String.valueOf(keyValue),
                    mExpire, System.currentTimeMillis());
        } catch (IOException e) {
            return CacheProxyResult.resultWithStat(CacheProxyResult.RequestStat.requestFailed, e.getMessage());
        }
        CacheProxyResult result = CacheProxyResult.detailResultWithRequestUnLock(key, mApi, mDb);
        result.mRequestStat = CacheProxyResult.RequestStat.requestSuccess;
        return result;
    }

    /**
     * With cached data, the caller gets that data marked keepLocalCache, and the error is
     * attached. Without it, the error is classified. Any failure that is not a ResourceException
     * becomes requestFailed, and a missing error object gets the message "no json answer".
     */
    private CacheProxyResult failed(String key, int page, boolean cached) {
        Exception error = mHttpWrapper.getError();
        if (cached) {
            CacheProxyResult result = page < 0 ? CacheProxyResult.detailResultWithRequestUnLock(key, mApi, mDb)
                    : CacheProxyResult.listResultWithRequestUnLock(key, mApi, mSortField, page, mDb);
            result.mRequestStat = CacheProxyResult.RequestStat.keepLocalCache;
            result.mException = error;
            return result;
        }
        if (!(error instanceof ResourceException)) {
            return CacheProxyResult.resultWithStat(CacheProxyResult.RequestStat.requestFailed,
                    error == null ? "no json answer" : error.getMessage());
        }
        ResourceException e = (ResourceException) error;
        int code = e.getStatus() == null ? 0 : e.getStatus().getCode();
        // Examples: 401 gives needLogin, 403 permissionDeny, 503 serverFailed, and a missing
        // status (code 0) or a code of 1000 or more gives connectFailed. Anything else, such as
        // 404, gives requestFailed.
        CacheProxyResult.RequestStat stat = code == 401 ? CacheProxyResult.RequestStat.needLogin
                : code == 403 ? CacheProxyResult.RequestStat.permissionDeny
                : code >= 500 && code < 600 ? CacheProxyResult.RequestStat.serverFailed
                : code == 0 || code >= 1000 ? CacheProxyResult.RequestStat.connectFailed
                : CacheProxyResult.RequestStat.requestFailed;
        return CacheProxyResult.resultWithStat(stat, e.getMessage(), e);
    }

    /**
     * Picks the row list from the answer: items first, then data, then the first List value in the
     * map's iteration order. The list is removed from the map so it isn't stored again among the
     * global values. Elements that are not maps are dropped. With no list at all, the result is
     * empty.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> takeRows(Map<String, Object> answer) {
        String listKey = answer.get("items") instanceof List ? "items" : answer.get("data") instanceof List ? "data" : null;
        if (listKey == null) {
            for (Map.Entry<String, Object> entry : answer.entrySet()) {
                if (entry.getValue() instanceof List) {
                    listKey = entry.getKey();
                    break;
                }
            }
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (listKey != null) {
            for (Object row : (List<Object>) answer.remove(listKey)) {
                if (row instanceof Map) {
                    rows.add((Map<String, Object>) row);
                }
            }
        }
        return rows;
    }
}
