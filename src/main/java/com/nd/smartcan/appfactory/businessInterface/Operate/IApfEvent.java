/*
 * Event operations. A component's named handler is registered or unregistered for an event, with
 * an extra boolean flag on two of the overloads. An event is triggered in three ways: plain,
 * asynchronous, or synchronous. The synchronous form returns the results as an array.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

import android.content.Context;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public interface IApfEvent {

    void registerEvent(Context context, String eventName, String componentId, String handlerName);

    void registerEvent(Context context, String eventName, String componentId, String handlerName, boolean flag);

    void unRegisterEvent(Context context, String eventName, String componentId, String handlerName, boolean flag);

    void triggerEvent(Context context, String eventName, MapScriptable param);

    void triggerEventAsync(Context context, String eventName, MapScriptable param);

    MapScriptable[] triggerEventSync(Context context, String eventName, MapScriptable param);
}
