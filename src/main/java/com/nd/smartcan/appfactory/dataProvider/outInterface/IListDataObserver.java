/*
 * Receives only the provider whose list changed; new rows must be read through its query.
 */
package com.nd.smartcan.appfactory.dataProvider.outInterface;

/**
 * 列表数据的观察者：列表变了。
 */
public interface IListDataObserver {
    void onChange(IListDataProvider provider);
}
