package com.nd.android.coresdk.message.messageComplete;

/**
 * A received inbox message: its inbox id and time (seconds).
 */
public class InboxItem {
    private final long mInboxId;
    private final long mTime;

    public InboxItem(long inboxId, long time) {
        mInboxId = inboxId;
        mTime = time;
    }

    public long getInboxId() {
        return mInboxId;
    }

    public long getTime() {
        return mTime;
    }
}
