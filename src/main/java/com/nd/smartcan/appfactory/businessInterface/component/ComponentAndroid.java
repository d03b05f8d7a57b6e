package com.nd.smartcan.appfactory.businessInterface.component;

import com.nd.smartcan.appfactory.businessInterface.utils.Component;

import java.util.Set;

/**
 *  native App的配置信息
 */
public class ComponentAndroid {
    public String mNativeAndroidClass = "";        //native App的android类名
    public String mHost = "";                      //native App在原生侧得id名字
    /**
     * mType and mComponent start as null, not empty, so check them before iterating the set.
     */
    public Set<String> mType;                       //native App的 type 集合
    public Component mComponent;            //native App的属性信息
}
