// Stand-in for the React Native wrapper's event centre (React Native is a host program): events for
// React pages go on to the dispatcher it was started with.
package com.nd.android.react.wrapper.core.event;

import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.event.IEventCenterManager;
import com.nd.smartcan.frame.event.IEventDispatcher;

import java.util.Map;

public final class ReactEventCenterManager implements IEventCenterManager {
    private static final ReactEventCenterManager INSTANCE = new ReactEventCenterManager();
    private IEventDispatcher mDispatcher;

    public static ReactEventCenterManager getInstance() {
        return INSTANCE;
    }

    public static void init(IEventDispatcher dispatcher) {
        INSTANCE.mDispatcher = dispatcher;
    }

    public IEventDispatcher getDispatcher() {
        return mDispatcher;
    }

    @Override
    public String getType() {
        return "react";
    }

    @Override
    public void triggerEvent(IComponentContext context, String eventName, Map param) {
    }
}
