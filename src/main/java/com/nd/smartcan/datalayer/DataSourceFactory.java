package com.nd.smartcan.datalayer;

import com.nd.smartcan.datalayer.interfaces.IDataSourceFactory;

/**
 * The data layer's default data source factory.
 */
public class DataSourceFactory implements IDataSourceFactory {
}
