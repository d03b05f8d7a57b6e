/*
 * Carries an interceptor's decision: the status is fixed when the result is made, while the reason
 * is optional, can be set afterwards and is null until then.
 */
package com.nd.android.coresdk.message.interceptor;

public class InterceptResult {
    private final InterceptStatus mStatus;
    private String mReason;

    public InterceptResult(InterceptStatus status) {
        mStatus = status;
    }

    public InterceptStatus getStatus() {
        return mStatus;
    }

    public String getReason() {
        return mReason;
    }

    public void setReason(String reason) {
        mReason = reason;
    }
}
