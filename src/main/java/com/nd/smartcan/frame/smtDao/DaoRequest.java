/*
 * Fields are final and set once from a Builder. The public constructor is a shortcut for url,
 * method and headers. newBuilder starts a Builder from every field of this request, so a changed
 * copy can be made. Unset fields take the Builder defaults: GET and an empty header, or null for
 * body, params, extendInfo and context.
 */
package com.nd.smartcan.frame.smtDao;

import android.content.Context;

/**
 * A request of the dao layer: its url, http method, header fields and body, the values its url's
 * ${...} placeholders take (params), the caller's extra settings (extendInfo) and its context.
 */
public final class DaoRequest {
    private final String mUrl;
    private final String mMethod;
    private final DaoHeader mHeaders;
    private final Object mBody;
    private final DaoHeader mParams;
    private final DaoHeader mExtendInfo;
    private final Context mContext;

    public DaoRequest(String url, String method, DaoHeader headers) {
        // Leaves body, params, extendInfo and context null.
        this(new Builder().url(url).method(method).headers(headers));
    }

    private DaoRequest(Builder builder) {
        mUrl = builder.mUrl;
        mMethod = builder.mMethod;
        mHeaders = builder.mHeaders;
        mBody = builder.mBody;
        mParams = builder.mParams;
        mExtendInfo = builder.mExtendInfo;
        mContext = builder.mContext;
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

    public Object body() {
        return mBody;
    }

    public DaoHeader params() {
        return mParams;
    }

    public DaoHeader extendInfo() {
        return mExtendInfo;
    }

    public Context context() {
        return mContext;
    }

    public Builder newBuilder() {
        // The same DaoHeader and body objects carry over; DaoHeader offers no setters, so header
        // changes go through its own newBuilder.
        return new Builder().url(mUrl).method(mMethod).headers(mHeaders).body(mBody).params(mParams)
                .extendInfo(mExtendInfo).context(mContext);
    }

    public static final class Builder {
        private String mUrl;
        /**
         * Method names are free strings and are not checked against HTTP verbs.
         */
        private String mMethod = "GET";
        /**
         * Keeps headers() non-null unless null is passed to headers.
         */
        private DaoHeader mHeaders = new DaoHeader.Builder().build();
        private Object mBody;
        private DaoHeader mParams;
        private DaoHeader mExtendInfo;
        private Context mContext;

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        public Builder method(String method) {
            mMethod = method;
            return this;
        }

        public Builder headers(DaoHeader headers) {
            // Replaces the whole header set; null is stored as given.
            mHeaders = headers;
            return this;
        }

        public Builder body(Object body) {
            mBody = body;
            return this;
        }

        public Builder params(DaoHeader params) {
            mParams = params;
            return this;
        }

        public Builder extendInfo(DaoHeader extendInfo) {
            mExtendInfo = extendInfo;
            return this;
        }

        public Builder context(Context context) {
            mContext = context;
            return this;
        }

        public DaoRequest build() {
            return new DaoRequest(this);
        }
    }
}
