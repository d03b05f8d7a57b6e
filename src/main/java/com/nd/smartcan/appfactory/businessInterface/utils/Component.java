/*
 * Holds a component's name and namespace, both null until assigned.
 */
package com.nd.smartcan.appfactory.businessInterface.utils;

/**
 *  使用<component></component> 做组件标签的补充说明
 */
public class Component{
    public String mName;
    public String mNamespace;
}
