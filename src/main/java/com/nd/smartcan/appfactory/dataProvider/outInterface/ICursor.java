/*
 * Forward-only cursor over list rows, read by key as text or as parsed numbers. The numeric
 * getters declare NumberFormatException for values that do not parse.
 */
package com.nd.smartcan.appfactory.dataProvider.outInterface;

import java.util.Map;

/**
 * 列表数据的游标。
 */
public interface ICursor {
    int getCount();

    boolean moveToNext();

    String getString(String key);

    Integer getInt(String key) throws NumberFormatException;

    Long getLong(String key) throws NumberFormatException;

    Float getFloat(String key) throws NumberFormatException;

    Map<String, String> toMap();

    void close();
}
