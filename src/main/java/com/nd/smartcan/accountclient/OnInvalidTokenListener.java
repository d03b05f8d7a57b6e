/*
 * Registered globally or per UC name via UCManagerBase.registerInvalidTokenListener.
 */
package com.nd.smartcan.accountclient;

/**
 * 令牌失效的监听。
 */
public interface OnInvalidTokenListener {
    void onInvalidToken();
}
