package com.nd.sdp.im.transportlayer.innnerManager;

/**
 * The user the connection logs in for.
 */
public interface LoginInfoProvider {
    long getUserID();

    String getToken();

    void setLoginInfo(long uid, String token);

    void clear();
}
