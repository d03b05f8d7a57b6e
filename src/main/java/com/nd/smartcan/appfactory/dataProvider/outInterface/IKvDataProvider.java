/*
 * Named key-value store with a filter list. Values are read as text or as parsed numbers, written
 * one key or one map at a time, and watched per key by IKvDataObserver instances.
 */
package com.nd.smartcan.appfactory.dataProvider.outInterface;

import java.util.List;
import java.util.Map;

/**
 * 键值数据提供者：按名字注册到数据中心，供组件读取与观察。
 */
public interface IKvDataProvider {
    String getProviderName();

    List<String> getProviderFilter();

    String getString(String key);

    Integer getInt(String key) throws NumberFormatException;

    Long getLong(String key) throws NumberFormatException;

    Float getFloat(String key) throws NumberFormatException;

    void upDate(String key, String newData);

    void upDate(Map<String, String> newDataMap);

    void addObserver(String key, IKvDataObserver observer);

    /**
     * Registers one observer for several keys in a single call.
     */
    void addObserver(List<String> keys, IKvDataObserver observer);

    void removeObserver(IKvDataObserver observer);

    void onDestroy();
}
