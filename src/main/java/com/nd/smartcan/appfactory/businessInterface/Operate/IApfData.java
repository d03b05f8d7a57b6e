/*
 * Gives the data center, and creates detail or list data sources chosen by data source name,
 * version, element id and an int from.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.js.IDetailDataSource;
import com.nd.smartcan.appfactory.js.IListDataSource;

public interface IApfData {

    IDataCenter getDataCenter();

    IDetailDataSource getDetailDataSource(String dataSource, String version, String elementId, int from);

    IListDataSource getListDataSource(String dataSource, String version, String elementId, int from);
}
