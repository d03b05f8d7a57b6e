/*
 * Tracks the local ids of messages being sent in one shared concurrent set.
 */
package com.nd.android.coresdk.message.send;

import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local ids of the messages being sent.
 */
public class PendingMessageRegistry implements SingleInstantiatable {
    /**
     * Adding an id twice keeps one entry, and removing an absent id does nothing. A null id throws
     * NullPointerException.
     */
    private final Set<String> mPending = ConcurrentHashMap.newKeySet();

    public void add(String localMsgId) {
        mPending.add(localMsgId);
    }

    public void remove(String localMsgId) {
        mPending.remove(localMsgId);
    }

    public boolean contains(String localMsgId) {
        return mPending.contains(localMsgId);
    }
}
