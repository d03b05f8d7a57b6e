package com.nd.android.smartcan.network.exception;

/**
 * A request that could not be carried out.
 */
public class PerformException extends Exception {
    private org.apache.http.HttpResponse mResponse;

    public PerformException(String message) {
        super(message);
    }

    public PerformException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * A request the server answered with an error: its response.
     */
    public PerformException(String message, org.apache.http.HttpResponse response) {
        super(message);
        mResponse = response;
    }

    public org.apache.http.HttpResponse getResponse() {
        return mResponse;
    }
}
