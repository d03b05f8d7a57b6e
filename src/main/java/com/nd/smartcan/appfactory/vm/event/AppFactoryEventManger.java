/*
 * Serves as both event center and dispatcher for the app factory, and keeps the config it was
 * built with. Each triggered event is forwarded unchanged to the event center of the protocol
 * registered as "cmp". Nothing is queued: when the protocol manager, that protocol or its event
 * center is missing, the event is dropped silently.
 */
package com.nd.smartcan.appfactory.vm.event;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.event.IEventCenterManager;
import com.nd.smartcan.frame.event.IEventDispatcher;

import java.util.Map;

/**
 * 应用工厂的事件中心：事件交给组件协议（cmp）的事件中心分发
 */
public class AppFactoryEventManger implements IEventCenterManager, IEventDispatcher {
    /**
     * Key under which ProtocolManager holds the component protocol.
     */
    private static final String PROTOCOL_COMPONENT = "cmp";
    private final AppFactoryConfig mConfig;

    public AppFactoryEventManger(AppFactoryConfig config) {
        mConfig = config;
    }

    public AppFactoryConfig getConfig() {
        return mConfig;
    }

    @Override
    public String getType() {
        return "appfactory";
    }

    @Override
    public void triggerEvent(IComponentContext context, String eventName, Map param) {
        // The manager is fetched on every call rather than cached, so events sent while it is null
        // are dropped and later events reach it.
        ProtocolManager manager = AppFactory.instance().getProtocolManager();
        if (manager == null) {
            return;
        }
        IResourceProtocol protocol = manager.getProtocol(PROTOCOL_COMPONENT);
        if (protocol != null && protocol.getEventCenterManager() != null) {
            protocol.getEventCenterManager().triggerEvent(context, eventName, param);
        }
    }
}
