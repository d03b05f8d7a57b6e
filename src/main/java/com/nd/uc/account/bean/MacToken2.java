package com.nd.uc.account.bean;

/**
 * What MacTokenInternal implements.
 */
public interface MacToken2 {

    String getAccessToken();

    long getExpireAt();

    String getMacAlgorithm();

    String getMacKey();

    String getRefreshToken();

    long getServiceTime();
}
