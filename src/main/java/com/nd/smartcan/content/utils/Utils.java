/*
 * Queues collected trace events in one shared deque with a size cap and posts them, in two groups,
 * to the content service's traces endpoint. saveTraceEvents drains the given deque into the queue.
 * Each upload call copies out the group it wants, posts it as a JSON list, and removes those
 * events only after a successful post. Events of the other group, and events saved during the
 * post, stay queued.
 */
package com.nd.smartcan.content.utils;

import com.nd.android.smartcan.datacollection.help.EventInfo;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.ClientResource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内容服务的工具：字符串处理，以及采集到的上传下载日志、耗时数据的定时上报
 */
public final class Utils {
    private static final String TAG = "ContentUtils";
    private static final String CS_LOG_TRACE = "CsManager";
    /**
     * Queue cap: adding a 501st event drops the oldest one, so the queue never holds more than
     * 500.
     */
    private static final int MAX_PENDING = 500;
    private static final Deque<EventInfo> PENDING = new ArrayDeque<>();

    private Utils() {
    }

    public static boolean isEmpty(String value) {
        // A whitespace-only string counts as empty, so "  " gives true.
        return value == null || value.trim().length() == 0;
    }

    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 采集到的事件留待上报；超出上限时丢掉最早的
     */
    public static void saveTraceEvents(Deque<EventInfo> events) {
        synchronized (PENDING) {
            // This loop empties the caller's deque.
            while (events != null && !events.isEmpty()) {
                PENDING.addLast(events.pollFirst());
                if (PENDING.size() > MAX_PENDING) {
                    PENDING.pollFirst();
                }
            }
        }
    }

    /**
     * 上报内容服务自己的日志事件
     */
    public static void uploadCsLogTraceData() {
        upload(true);
    }

    /**
     * 上报其余的耗时事件
     */
    public static void uploadPerformanceTraceData() {
        upload(false);
    }

    private static void upload(boolean csLog) {
        List<EventInfo> events = new ArrayList<>();
        synchronized (PENDING) {
            for (EventInfo info : PENDING) {
                // Comparing the equality result with csLog picks one group. true keeps the events
                // traced as CsManager; false keeps all the others.
                if (CS_LOG_TRACE.equals(info.getTraceName()) == csLog) {
                    events.add(info);
                }
            }
        }
        if (events.isEmpty()) {
            return;
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (EventInfo info : events) {
            Map<String, Object> item = new HashMap<>();
            item.put("trace_name", info.getTraceName());
            item.put("event_name", info.getEventName());
            item.put("type", info.getType());
            item.put("extend_info", info.getExtendInfo());
            item.put("time", info.getCurrentTimeMillis());
            items.add(item);
        }
        try {
            // The post runs outside the lock, so other threads can keep saving events during the
            // network call.
            ClientResource resource = new ClientResource(CsManager.getCsUpPreHost() + "traces");
            resource.addField(JsonUtils.list2jsonStr(items));
            resource.post();
            synchronized (PENDING) {
                // Takes out only the events just sent. If the post fails, they stay queued for a
                // later try unless the cap pushes them out first.
                PENDING.removeAll(events);
            }
        } catch (Exception e) {
            Logger.w(TAG, "upload trace data failed: " + e.getMessage());
        }
    }
}
