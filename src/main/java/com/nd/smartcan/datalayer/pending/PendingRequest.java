/*
 * Read-only view of the pending requests of one Api under one path. It keeps only the Api and the
 * path and queries the CacheProxyDb singleton on each call for the count or a page of entries, so
 * results reflect the database at the time of the call.
 */
package com.nd.smartcan.datalayer.pending;

import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.cache.CacheProxyDb;

import java.util.List;
import java.util.Map;

/**
 * 一个数据接口在某路径下待发送的请求（存于缓存代理库），按加入的先后分页列出。
 */
public final class PendingRequest {
    private final Api mApi;
    private final String mPath;

    private PendingRequest(Api api, String path) {
        mApi = api;
        mPath = path;
    }

    public static PendingRequest initWithApi(Api api, String path) {
        return new PendingRequest(api, path);
    }

    public int total() {
        return CacheProxyDb.instance().pendingCount(mApi, mPath);
    }

    public List<Map<String, Object>> listPendingJobPage(int page, int pageSize) {
        return CacheProxyDb.instance().pendingPage(mApi, mPath, page, pageSize);
    }
}
