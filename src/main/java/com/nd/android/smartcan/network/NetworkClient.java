/*
 * Takes a NetworkRequest and returns the server's HttpResponse, or throws PerformException when it
 * can't be carried out.
 */
package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.exception.PerformException;

import org.apache.http.HttpResponse;

/**
 * Carries out http requests.
 */
public interface NetworkClient {
    HttpResponse performRequest(NetworkRequest request) throws PerformException;
}
