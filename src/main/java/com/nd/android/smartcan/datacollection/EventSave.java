package com.nd.android.smartcan.datacollection;

import com.nd.android.smartcan.datacollection.help.EventInfo;

import java.util.Deque;

/**
 * Stores the traced events of a trace.
 */
public interface EventSave {
    void save(Deque<EventInfo> events);
}
