/*
 * Hands out one shared Api instance per database and service pair, created on first request and
 * reused after that. Database names get a "uc_" prefix, and the same prefix names the database of
 * the increment cache.
 */
package com.nd.smartcan.accountclient.utils;

import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.DbManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UcApiHelper {
    /**
     * 已创建的Api实例，key为 数据库名_服务名
     */
    private static final ConcurrentHashMap<String, Api> apiCache = new ConcurrentHashMap<>();

    private UcApiHelper() {
    }

    private static String buildDbName(String name) {
        return "uc_" + name;
    }

    public static Api getUcApi(String dbName, String service) {
        String key = dbName + "_" + service;
        // The check is repeated inside the lock so that only one Api is created per key. For
        // example, dbName "org" with service "user" uses the key "org_user" and the database
        // "uc_org".
        if (apiCache.get(key) == null) {
            synchronized (apiCache) {
                if (apiCache.get(key) == null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("dbName", buildDbName(dbName));
                    Api api = new Api("com_nd_smartcan_accountclient_core", service, false, params);
                    String logStr = "Instance of Api key = {" + key + "} created";
                    apiCache.put(key, api);
                }
            }
        }
        return apiCache.get(key);
    }

    public static ISQLiteDb getUcIncrementCacheDb() {
        // This resolves to the database named "uc_increment_cache".
        return DbManager.instance().getDb(buildDbName("increment_cache"));
    }
}
