package com.nd.uc.account.internal;

import com.nd.uc.account.NdUcSdkException;

/**
 * Gives the account server's current time.
 */
public interface ServerTimeProvider {
    /**
     * The server time in milliseconds.
     */
    long getServerTime() throws NdUcSdkException;
}
