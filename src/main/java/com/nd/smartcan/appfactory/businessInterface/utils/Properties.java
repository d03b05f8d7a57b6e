/*
 * Holds single key-value properties plus named property groups, where each group is a list of
 * key-value maps.
 */
package com.nd.smartcan.appfactory.businessInterface.utils;

import java.util.List;
import java.util.Map;

/**
 *  使用<properties></properties>标签对，做单组件属性定义
 */
public class Properties {
    public Map<String, String> mProperties;
    public Map<String, List<Map<String, String>>> mPropertyGroup;//Properties下可能有多个PropertyGroup
}
