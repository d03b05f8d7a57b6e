package com.nd.sdp.im.imcore.listener;

/**
 * Told by the IM core through OnLoginStatusChangedListenerSet; implementations are registered as services.
 */
public interface LoginStatusListener {

    void onForceOffline();

    void onLoginSuccess(long uid, long loginTime);
}
