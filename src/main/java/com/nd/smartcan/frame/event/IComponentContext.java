/*
 * Supplies the Android Context of the component that raises an event.
 */
package com.nd.smartcan.frame.event;

import android.content.Context;

/**
 * 触发事件的组件上下文。
 */
public interface IComponentContext {
    Context getContext();
}
