package com.nd.smartcan.frame.smtDao;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * A step of the dao request chain: takes the chain's request and gives its answer.
 */
public interface IDaoInterceptor {

    DaoResponse intercept(IDaoChain chain) throws ResourceException;

    /**
     * The chain a step runs in: its request, the time limits of its network call and its retry
     * rule.
     */
    interface IDaoChain {
        DaoRequest request();

        int connectTimeoutMillis();

        int readTimeoutMillis();

        int writeTimeoutMillis();

        boolean retryOnConnectionFailure();

        int maxRetryTime();
    }
}
