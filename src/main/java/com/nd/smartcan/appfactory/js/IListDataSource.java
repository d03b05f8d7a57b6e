/*
 * Asynchronous paged list source: list starts a query with params, and nextPage fetches the
 * following page. Both report IDataItem rows through the listener.
 */
package com.nd.smartcan.appfactory.js;

import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表数据源
 */
public interface IListDataSource extends IDataSource {
    void list(IListDataRetrieveListener<IDataItem> listener, Map<String, Object> params, HashMap<String, Object> args);

    void nextPage(IListDataRetrieveListener<IDataItem> listener, HashMap<String, Object> args);
}
