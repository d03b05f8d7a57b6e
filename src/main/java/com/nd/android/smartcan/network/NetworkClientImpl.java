/*
 * Runs a request through the subclass's perform and tries it again on PerformException, as often
 * as the request's retry policy allows.
 */
package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.exception.PerformException;

import org.apache.http.HttpResponse;

/**
 * Base of the http clients: tries a request again as its retry policy says.
 */
public abstract class NetworkClientImpl implements NetworkClient {
    @Override
    public HttpResponse performRequest(NetworkRequest request) throws PerformException {
        PerformException last = null;
        // Attempts are retries plus one, so the default of 1 gives two tries. Any exception other
        // than PerformException leaves at once. With a count below zero no attempt runs and last
        // stays null.
        for (int attempt = 0; attempt <= request.getRetryPolicy().getMaxNumRetries(); attempt++) {
            try {
                return perform(request);
            } catch (PerformException e) {
                last = e;
            }
        }
        throw last;
    }

    protected abstract HttpResponse perform(NetworkRequest request) throws PerformException;
}
