// Stand-in for the Aliyun phone number authentication SDK (one-tap sign-in, vendor, not served):
// the outcome of a token request, as TokenRet JSON.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
