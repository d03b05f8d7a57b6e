package com.nd.social3.org.internal.http_dao;

import android.content.Context;

/**
 * The org SDK's HTTP access, one per process.
 */
public final class HttpDao {
    private static HttpDao sInstance;

    private HttpDao() {
    }

    public static synchronized HttpDao instance(Context context) {
        if (sInstance == null) {
            sInstance = new HttpDao();
        }
        return sInstance;
    }
}
