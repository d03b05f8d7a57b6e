/*
 * Persists a queue of collected EventInfo timing events and reports the current tag.
 */
package com.nd.smartcan.appfactory.defaultfactorybusiness;

import com.nd.android.smartcan.datacollection.help.EventInfo;

import java.util.Deque;

/**
 * 耗时事件的保存。
 */
public interface IPerformSave {
    String getCurrentTag();

    void save(Deque<EventInfo> deque);
}
