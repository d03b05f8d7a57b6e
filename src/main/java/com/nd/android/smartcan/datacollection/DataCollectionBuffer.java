/*
 * Holds traced events in arrival order until the collection thread hands them on;
 * getOriginalStorage returns the live deque itself, which is the type EventSave.save takes.
 */
package com.nd.android.smartcan.datacollection;

import com.nd.android.smartcan.datacollection.help.EventInfo;
import com.nd.smartcan.commons.util.looperThread.outInterface.IBuffer;

import java.util.Deque;
import java.util.LinkedList;

/**
 * Traced events waiting to be stored.
 */
public class DataCollectionBuffer implements IBuffer<EventInfo> {
    private final Deque<EventInfo> mEvents = new LinkedList<>();

    @Override
    public void append(EventInfo item) {
        mEvents.add(item);
    }

    @Override
    public boolean isEmpty() {
        return mEvents.isEmpty();
    }

    @Override
    public boolean biggerThan(int count) {
        // Strictly greater: with 10 events, biggerThan(10) is false and biggerThan(9) is true.
        return mEvents.size() > count;
    }

    @Override
    public void clear() {
        mEvents.clear();
    }

    @Override
    public IBuffer<EventInfo> newEmptyInstance() {
        // A new buffer with its own deque, sharing nothing with this one.
        return new DataCollectionBuffer();
    }

    @Override
    public Object getOriginalStorage() {
        return mEvents;
    }
}
