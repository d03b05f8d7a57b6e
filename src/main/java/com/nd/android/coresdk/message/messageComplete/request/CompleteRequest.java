package com.nd.android.coresdk.message.messageComplete.request;

/**
 * One page of missed messages to fetch: count inbox messages from startId down.
 */
public class CompleteRequest {
    private final long mStartId;
    private final int mCount;

    public CompleteRequest(long startId, int count) {
        mStartId = startId;
        mCount = count;
    }

    public long getStartId() {
        return mStartId;
    }

    public int getCount() {
        return mCount;
    }

    @Override
    public String toString() {
        return "CompleteRequest{" + mStartId + "," + mCount + "}";
    }
}
