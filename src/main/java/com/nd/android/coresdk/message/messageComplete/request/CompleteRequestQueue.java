package com.nd.android.coresdk.message.messageComplete.request;

import com.nd.sdp.im.imcore.IMCore;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Asks the server for the pages of missed messages one after another: the next one when the
 * answer to the current one has been handled.
 */
public class CompleteRequestQueue {
    private final LinkedList<CompleteRequest> mRequests = new LinkedList<>();
    private CompleteRequest mCurrent;
    private boolean mStopped;

    public void addRequest(CompleteRequest request) {
        synchronized (this) {
            if (mStopped) {
                return;
            }
            mRequests.add(request);
        }
        sendNext();
    }

    private void sendNext() {
        CompleteRequest next;
        synchronized (this) {
            if (mCurrent != null || mRequests.isEmpty() || mStopped) {
                return;
            }
            next = mCurrent = mRequests.removeFirst();
        }
        IMCore.instance.getQueryService().getInboxMessages(next.getStartId(), next.getCount());
    }

    public void finishCurrentRequest() {
        synchronized (this) {
            mCurrent = null;
        }
        sendNext();
    }

    public synchronized boolean isAllConsumed() {
        return mCurrent == null && mRequests.isEmpty();
    }

    /** Drops the requests of pages above the last id answered. */
    public synchronized void removeUntil(long lastId) {
        Iterator<CompleteRequest> it = mRequests.iterator();
        while (it.hasNext()) {
            if (it.next().getStartId() >= lastId) {
                it.remove();
            }
        }
    }

    public synchronized void stop(String reason) {
        mStopped = true;
        mRequests.clear();
    }

    public synchronized void release() {
        mRequests.clear();
        mCurrent = null;
    }
}
