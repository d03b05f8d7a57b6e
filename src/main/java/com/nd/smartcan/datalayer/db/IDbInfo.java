package com.nd.smartcan.datalayer.db;

/**
 * 一个缓存数据库：DAO 的列表缓存表建在其中（经 DbManager 按名字打开）。
 */
public interface IDbInfo {
    String getDbName();
}
