/*
 * Named list source read through ICursor, either whole or by a condition map with an offset and
 * count for paging. Changes are watched by IListDataObserver instances.
 */
package com.nd.smartcan.appfactory.dataProvider.outInterface;

import java.util.List;
import java.util.Map;

/**
 * 列表数据提供者：按名字注册到数据中心，供组件查询与观察。
 */
public interface IListDataProvider {
    String getProviderName();

    List<String> getProviderFilter();

    ICursor query();

    ICursor query(Map<String, String> condition, int offset, int count);

    void addObserver(IListDataObserver observer);

    void removeObserver(IListDataObserver observer);

    void onDestroy();
}
