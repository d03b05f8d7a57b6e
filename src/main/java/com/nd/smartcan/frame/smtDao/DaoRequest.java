package com.nd.smartcan.frame.smtDao;

/**
 * A request of the dao layer: its url, http method and header fields.
 */
public final class DaoRequest {
    private final String mUrl;
    private final String mMethod;
    private final DaoHeader mHeaders;

    public DaoRequest(String url, String method, DaoHeader headers) {
        mUrl = url;
        mMethod = method;
        mHeaders = headers;
    }

    public String url() {
        return mUrl;
    }

    public String method() {
        return mMethod;
    }

    public DaoHeader headers() {
        return mHeaders;
    }
}
