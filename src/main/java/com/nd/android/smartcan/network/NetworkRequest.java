/*
 * Holds the settings of one http request, each set through a chained method that returns this;
 * NetworkClientOkImpl reads them when it performs the request. A fresh request has no url, method
 * GET, no headers and no body. Both timeouts start at 30000 ms and there is one retry, so two
 * attempts in all.
 */
package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.mime.TypedOutput;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * One http request: url, method (0 GET, 1 POST, 2 PUT, 3 DELETE), headers, body, timeouts and
 * retries.
 */
public class NetworkRequest {
    public static final int GET = 0;
    public static final int POST = 1;
    public static final int PUT = 2;
    public static final int DELETE = 3;

    /**
     * Null until resetUrl is called; NetworkClientOkImpl throws PerformException for a request
     * that still has none.
     */
    private String mUrl;
    private int mMethod = GET;
    private final List<Header> mHeaders = new ArrayList<>();
    private TypedOutput mOutput;
    private int mTimeoutMs = 30000;
    private int mReadTimeoutMs = 30000;
    private final RetryPolicy mRetryPolicy = new RetryPolicy();

    public NetworkRequest resetUrl(String url) {
        mUrl = url;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public NetworkRequest method(int method) {
        mMethod = method;
        return this;
    }

    public int getMethod() {
        return mMethod;
    }

    public NetworkRequest addHeaders(List<? extends Header> headers) {
        // Appends, so repeated calls add up and a header name may appear more than once.
        mHeaders.addAll(headers);
        return this;
    }

    public List<Header> getHeaders() {
        // The live list, not a copy: changes made through it reach the request.
        return mHeaders;
    }

    public NetworkRequest output(TypedOutput output) {
        mOutput = output;
        return this;
    }

    public TypedOutput getOutput() {
        return mOutput;
    }

    public NetworkRequest timeoutMs(int timeoutMs) {
        mTimeoutMs = timeoutMs;
        return this;
    }

    public int getTimeoutMs() {
        return mTimeoutMs;
    }

    public NetworkRequest readTimeoutMs(int readTimeoutMs) {
        mReadTimeoutMs = readTimeoutMs;
        return this;
    }

    public int getReadTimeoutMs() {
        return mReadTimeoutMs;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    /**
     * How many times a failed request is tried again.
     */
    public static class RetryPolicy {
        /**
         * The number of tries after the first.
         */
        private int mMaxNumRetries = 1;

        public void setMaxNumRetries(int maxNumRetries) {
            mMaxNumRetries = maxNumRetries;
        }

        public int getMaxNumRetries() {
            return mMaxNumRetries;
        }
    }
}
