// Stand-in for PLDroidMediaStreaming (Qiniu live push SDK, vendor, not served): the outcome of StreamingEnv.checkAuthentication.
package com.qiniu.pili.droid.streaming;

public interface PLAuthenticationResultCallback {
    int UnCheck = -1;
    int UnAuthorized = 0;
    int Authorized = 1;

    void onAuthorizationResult(int result);
}
