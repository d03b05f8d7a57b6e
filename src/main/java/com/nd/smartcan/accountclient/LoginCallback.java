/*
 * Used by tokenLogin, smsLogin and the callback-style third-platform logins of UCManagerBase.
 */
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.AccountException;

/**
 * 异步登录结果回调。
 */
public interface LoginCallback {
    void onSuccess(CurrentUser currentUser);

    void onFailed(AccountException e);
}
