/*
 * Relays login events, a forced offline and a successful login, to every loaded
 * LoginStatusListener.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import com.nd.sdp.im.imcore.listener.LoginStatusListener;

/**
 * 登录状态回调
 */
public class OnLoginStatusChangedListenerSet extends BaseCallBackSet<LoginStatusListener> {

    public void onForceOffline() {
        for (LoginStatusListener element : this) {
            element.onForceOffline();
        }
    }

    /**
     * uid and loginTime reach each listener unchanged; when the set is empty, this call does
     * nothing.
     */
    public void onLoginSuccess(long uid, long loginTime) {
        for (LoginStatusListener element : this) {
            element.onLoginSuccess(uid, loginTime);
        }
    }
}
