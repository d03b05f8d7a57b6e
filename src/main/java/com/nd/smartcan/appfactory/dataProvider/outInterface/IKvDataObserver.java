/*
 * Receives the provider, the key that changed and its new value as text.
 */
package com.nd.smartcan.appfactory.dataProvider.outInterface;

/**
 * 键值数据的观察者：某个键的值变了。
 */
public interface IKvDataObserver {
    void onChange(IKvDataProvider provider, String key, String newValue);
}
