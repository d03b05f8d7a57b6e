package com.nd.smartcan.datalayer.interfaces;

/**
 * Makes the data sources of the data layer.
 */
public interface IDataSourceFactory {
}
