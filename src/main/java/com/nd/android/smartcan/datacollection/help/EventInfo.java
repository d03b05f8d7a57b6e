package com.nd.android.smartcan.datacollection.help;

import android.content.Context;

/**
 * One traced event: the trace it belongs to, the method, its point (begin, middle, end), a note
 * and when it happened.
 */
public class EventInfo {
    private final String mTraceName;
    private final String mEventName;
    private final String mType;
    private final String mExtendInfo;
    private final long mCurrentTimeMillis = System.currentTimeMillis();

    public EventInfo(Context context, String traceName, String eventName, String type, String extendInfo) {
        mTraceName = traceName;
        mEventName = eventName;
        mType = type;
        mExtendInfo = extendInfo;
    }

    public String getTraceName() {
        return mTraceName;
    }

    public String getEventName() {
        return mEventName;
    }

    public String getType() {
        return mType;
    }

    public String getExtendInfo() {
        return mExtendInfo;
    }

    public long getCurrentTimeMillis() {
        return mCurrentTimeMillis;
    }
}
