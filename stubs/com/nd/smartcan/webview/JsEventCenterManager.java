// Stand-in for the SmartCan webview wrapper's js event centre (the vendor webview engine, not
// served): it keeps the events sent to web pages, for the pages that read them.
package com.nd.smartcan.webview;

import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.event.IEventCenterManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class JsEventCenterManager implements IEventCenterManager {
    private static final JsEventCenterManager INSTANCE = new JsEventCenterManager();
    private final List<String> mEvents = new ArrayList<>();

    public static JsEventCenterManager getInstance() {
        return INSTANCE;
    }

    @Override
    public String getType() {
        return "h5";
    }

    @Override
    public synchronized void triggerEvent(IComponentContext context, String eventName, Map param) {
        mEvents.add(eventName);
    }

    public synchronized List<String> getEvents() {
        return new ArrayList<>(mEvents);
    }
}
