package com.nd.smartcan.appfactory.js;

/**
 * 组件配置的数据源
 */
public interface IDataSource {
}
