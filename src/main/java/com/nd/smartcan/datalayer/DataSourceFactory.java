/*
 * Makes list results for the data layer by wrapping the given item maps in a ListMapResult,
 * passing the load-more flag through unchanged.
 */
package com.nd.smartcan.datalayer;

import com.nd.smartcan.datalayer.interfaces.IDataSourceFactory;

import java.util.List;
import java.util.Map;

/**
 * The data layer's default data source factory.
 */
public class DataSourceFactory implements IDataSourceFactory {
    @Override
    public ListMapResult makeListResult(List<Map<String, Object>> items, boolean canLoadMoreInCurrentDs) {
        return new ListMapResult(items, canLoadMoreInCurrentDs);
    }
}
