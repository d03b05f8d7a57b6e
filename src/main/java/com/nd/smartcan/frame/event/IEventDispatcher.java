package com.nd.smartcan.frame.event;

/**
 * 把外部事件派发给容器内页面的派发者。
 */
public interface IEventDispatcher {
}
