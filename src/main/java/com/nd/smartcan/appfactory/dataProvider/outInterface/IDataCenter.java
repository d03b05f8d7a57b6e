/*
 * Looks up key-value and list data providers, either by exact name or by filter name. Each lookup
 * has an overload that also takes a component id.
 */
package com.nd.smartcan.appfactory.dataProvider.outInterface;

import java.util.List;

/**
 * 数据中心：按名字或过滤条件取数据提供者。
 */
public interface IDataCenter {
    IKvDataProvider getKvProvider(String name);

    IKvDataProvider getKvProvider(String name, String componentId);

    IListDataProvider getListProvider(String name);

    IListDataProvider getListProvider(String name, String componentId);

    /**
     * Filter queries return lists, so several providers can share one filter name.
     */
    List<IKvDataProvider> queryKvProviderByFilter(String filterName);

    List<IKvDataProvider> queryKvProviderByFilter(String filterName, String componentId);

    List<IListDataProvider> queryListProviderByFilter(String filterName);

    List<IListDataProvider> queryListProviderByFilter(String filterName, String componentId);
}
