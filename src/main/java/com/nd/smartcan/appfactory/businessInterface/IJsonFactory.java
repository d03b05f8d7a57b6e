/*
 * Loads bundled JSON by path, as a map for an object or a list for an array.
 */
package com.nd.smartcan.appfactory.businessInterface;

import java.util.List;
import java.util.Map;

/**
 * 读取应用内置的 JSON 配置（app/*.json）。
 */
public interface IJsonFactory {
    Map<String, Object> getMapByPath(String path);

    List<?> getListByPath(String path);
}
