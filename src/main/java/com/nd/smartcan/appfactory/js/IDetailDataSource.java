/*
 * Fetches a single item asynchronously; the result comes back through the listener, with the
 * params and options passed in alongside.
 */
package com.nd.smartcan.appfactory.js;

import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 单条详情数据源
 */
public interface IDetailDataSource extends IDataSource {
    void getDetail(IDataRetrieveListener<IDataItem> listener, Map<String, Object> params, HashMap<String, Object> options);
}
