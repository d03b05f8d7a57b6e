package com.nd.smartcan.frame.smtDao;

/**
 * A step of the dao request chain.
 */
public interface IDaoInterceptor {

    /**
     * The chain a step runs in: the time limits of its network call.
     */
    interface IDaoChain {
        int connectTimeoutMillis();

        int readTimeoutMillis();

        int writeTimeoutMillis();
    }
}
