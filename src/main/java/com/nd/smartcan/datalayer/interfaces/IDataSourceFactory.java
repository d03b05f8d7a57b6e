/*
 * Creates the ListMapResult for a page of item maps, recording whether the current source can load
 * more.
 */
package com.nd.smartcan.datalayer.interfaces;

import com.nd.smartcan.datalayer.ListMapResult;

import java.util.List;
import java.util.Map;

/**
 * Makes the data layer's results.
 */
public interface IDataSourceFactory {
    ListMapResult makeListResult(List<Map<String, Object>> items, boolean canLoadMoreInCurrentDs);
}
