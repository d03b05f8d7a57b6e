/*
 * Named by getType; triggerEvent passes a named event and untyped map parameters.
 */
package com.nd.smartcan.frame.event;

import java.util.Map;

/**
 * 某类页面（原生、网页、React）的事件中心：把事件分发给订阅者。
 */
public interface IEventCenterManager {
    String getType();

    void triggerEvent(IComponentContext context, String eventName, Map param);
}
