/*
 * Two-step contract: init reads the given config sources, and getComponentEntries then returns the
 * parsed components.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentEntry;

import java.util.List;

/**
 * 组件配置解析器。
 */
public interface IComponentParser {
    void init(Context context, String fileId, String type);

    List<ComponentEntry> getComponentEntries();
}
