/*
 * Sends every event operation to the component manager registered as the "cmp" protocol. That
 * manager is looked up afresh on every call through getComponentManager. If the protocol manager
 * or the component manager is missing, register, unregister and the plain and async triggers do
 * nothing, and triggerEventSync returns null.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfEvent;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 事件的注册、注销与触发，交给 "cmp" 协议的组件管理器
 */
public class ApfEventImp implements IApfEvent {

    private static final String TAG = "ApfEventImp";

    @Override
    public void registerEvent(Context context, String eventName, String componentId, String handlerName) {
        ComponentManager manager = getComponentManager();
        if (manager != null) {
            manager.registerEvent(context, eventName, componentId, handlerName);
        }
    }

    @Override
    public void registerEvent(Context context, String eventName, String componentId, String handlerName, boolean flag) {
        ComponentManager manager = getComponentManager();
        if (manager != null) {
            manager.registerEvent(context, eventName, componentId, handlerName, flag);
        }
    }

    @Override
    public void unRegisterEvent(Context context, String eventName, String componentId, String handlerName, boolean flag) {
        ComponentManager manager = getComponentManager();
        if (manager != null) {
            manager.unRegisterEvent(context, eventName, componentId, handlerName, flag);
        }
    }

    @Override
    public void triggerEvent(Context context, String eventName, MapScriptable param) {
        ComponentManager manager = getComponentManager();
        if (manager != null) {
            // All three trigger methods pass null as the manager's fourth argument.
            manager.triggerEvent(context, eventName, param, null);
        }
    }

    @Override
    public void triggerEventAsync(Context context, String eventName, MapScriptable param) {
        ComponentManager manager = getComponentManager();
        if (manager != null) {
            manager.triggerEventAsync(context, eventName, param, null);
        }
    }

    @Override
    public MapScriptable[] triggerEventSync(Context context, String eventName, MapScriptable param) {
        ComponentManager manager = getComponentManager();
        if (manager == null) {
            // Null here means no manager was found; callers can't tell this from a null the
            // manager itself returns.
            return null;
        }
        return manager.triggerEventSync(context, eventName, param, null);
    }

    /**
     * A two-step lookup: the protocol manager from AppFactory, then its "cmp" protocol. Only a
     * missing protocol manager is logged. A missing "cmp" protocol, or one that isn't a
     * ComponentManager, gives null without a log.
     */
    private ComponentManager getComponentManager() {
        ProtocolManager manager = AppFactory.instance().getProtocolManager();
        if (manager == null) {
            Logger.w(TAG, "ProtocolManager is null");
            return null;
        }
        IResourceProtocol component = manager.getProtocol("cmp");
        if (component instanceof ComponentManager) {
            return (ComponentManager) component;
        }
        return null;
    }
}
