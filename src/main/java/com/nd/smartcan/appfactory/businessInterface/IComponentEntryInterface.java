/*
 * Supplies component entries from outside the built-in configuration, chosen by the language
 * passed in.
 */
package com.nd.smartcan.appfactory.businessInterface;

import com.nd.smartcan.appfactory.component.ComponentEntry;

import java.util.List;

/**
 * 由外部提供的组件配置项。
 */
public interface IComponentEntryInterface {
    List<ComponentEntry> getComponentEntryList(String language);
}
