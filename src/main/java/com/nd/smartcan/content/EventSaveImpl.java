/*
 * Receives collected trace events through the EventSave callback and passes the whole deque
 * unchanged to Utils.saveTraceEvents.
 */
package com.nd.smartcan.content;

import com.nd.android.smartcan.datacollection.EventSave;
import com.nd.android.smartcan.datacollection.help.EventInfo;
import com.nd.smartcan.content.utils.Utils;

import java.util.Deque;

/**
 * 内容服务的采集事件保存：留给定时上报
 */
class EventSaveImpl implements EventSave {
    @Override
    public void save(Deque<EventInfo> events) {
        Utils.saveTraceEvents(events);
    }
}
