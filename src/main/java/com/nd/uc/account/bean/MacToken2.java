package com.nd.uc.account.bean;

/**
 * The MAC token of an account session.
 */
public interface MacToken2 {

    String getAccessToken();

    long getExpireAt();

    String getMacAlgorithm();

    String getMacKey();

    String getRefreshToken();

    long getServiceTime();
}
