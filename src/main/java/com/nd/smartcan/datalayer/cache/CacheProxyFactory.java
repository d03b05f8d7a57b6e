/*
 * Builds a CacheProxy for a request wrapper and an Api. Both factory methods share the
 * CacheProxyDb singleton and differ only in the boolean flag: true for list requests, false for
 * detail requests.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.smartcan.datalayer.network.HttpWrapper;

/**
 * 由数据接口的请求建缓存代理：列表或详情，缓存在缓存代理库中。
 */
public final class CacheProxyFactory {
    private CacheProxyFactory() {
    }

    public static CacheProxy initListRequestWithHttpWrapper(HttpWrapper wrapper, Api api) {
        return new CacheProxy(wrapper, api, true, CacheProxyDb.instance());
    }

    public static CacheProxy initDetailRequestWithHttpWrapper(HttpWrapper wrapper, Api api) {
        return new CacheProxy(wrapper, api, false, CacheProxyDb.instance());
    }
}
