/*
 * Registers data sources by name, looks them up, and retrieves data asynchronously, running a
 * VoidBlock once retrieval is finished.
 */
package com.nd.smartcan.datalayer.interfaces;

/**
 * 数据层：按名字管理多个数据源，一起取数据。
 */
public interface IDataLayer {

    /** 数据取完后执行。 */
    interface VoidBlock {
        void triggerBlock();
    }

    void addDataSource(String name, IDataSource dataSource);

    IDataSource dataSourceForName(String name);

    void retrieveDataAsync(VoidBlock block);
}
