/*
 * Registered per UC name via UCManagerBase.registerGuestListener.
 */
package com.nd.smartcan.accountclient;

/**
 * 游客访问被拒绝的监听。
 */
public interface OnGuestListener {
    void onGuestAccessDenied();
}
