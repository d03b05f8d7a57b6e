/*
 * Immutable result of a dao request, made only through the nested Builder. Each setter stores one
 * value and returns the builder for chaining, and build copies the four values into final fields
 * that have getters only. A value never set keeps its Java default: null text, code 0 and
 * isSuccess false.
 */
package com.nd.smartcan.frame.smtDao;

/**
 * The answer of a dao request: its body, http code, whether it succeeded, and the status message.
 */
public final class DaoResponse {
    private final String mSource;
    private final int mCode;
    private final boolean mIsSuccess;
    private final String mOtherMessage;

    /**
     * Copies the builder's values at build time, so later setter calls do not alter a response
     * already built, and one builder can make several responses.
     */
    private DaoResponse(Builder builder) {
        mSource = builder.mSource;
        mCode = builder.mCode;
        mIsSuccess = builder.mIsSuccess;
        mOtherMessage = builder.mOtherMessage;
    }

    public String source() {
        return mSource;
    }

    public int code() {
        return mCode;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }

    public String otherMessage() {
        return mOtherMessage;
    }

    public static final class Builder {
        private String mSource;
        private int mCode;
        private boolean mIsSuccess;
        private String mOtherMessage;

        public Builder source(String source) {
            mSource = source;
            return this;
        }

        public Builder code(int code) {
            mCode = code;
            return this;
        }

        public Builder isSuccess(boolean isSuccess) {
            mIsSuccess = isSuccess;
            return this;
        }

        public Builder otherMessage(String otherMessage) {
            mOtherMessage = otherMessage;
            return this;
        }

        public DaoResponse build() {
            return new DaoResponse(this);
        }
    }
}
