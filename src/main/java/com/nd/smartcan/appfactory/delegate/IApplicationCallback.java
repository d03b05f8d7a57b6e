/*
 * Hook that passes the application's low-memory signal on to interested code.
 */
package com.nd.smartcan.appfactory.delegate;

/**
 * 应用级回调（系统内存不足等）。
 */
public interface IApplicationCallback {
    void onLowMemory();
}
