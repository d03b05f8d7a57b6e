/*
 * Keeps one UploadClient per biz in a shared concurrent map and creates it on first request.
 */
package com.nd.sdp.android.proxylayer.uploadProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 各业务（biz）的上传客户端
 */
public final class UploadProxyFactory {
    private static final Map<String, UploadClient> CLIENTS = new ConcurrentHashMap<>();

    private UploadProxyFactory() {
    }

    public static UploadClient getClient(String biz) {
        // A null biz is stored under the empty-string key, but the client is still built with
        // null.
        String key = biz == null ? "" : biz;
        UploadClient client = CLIENTS.get(key);
        if (client == null) {
            client = new UploadClient(biz);
            CLIENTS.put(key, client);
        }
        return client;
    }
}
