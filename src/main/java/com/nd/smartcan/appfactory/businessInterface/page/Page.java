package com.nd.smartcan.appfactory.businessInterface.page;

import com.nd.smartcan.appfactory.businessInterface.utils.Component;
import com.nd.smartcan.appfactory.businessInterface.utils.Properties;

/**
 *   page页面信息
 */
public class Page {
    public String mPageid = "";         //page 组件id
    public String mPageName = "";       //page 组件name
    public String mTemplate = "";         //page 组件模板
    /**
     * mComponent and mProperty start as null; only the string fields have empty defaults.
     */
    public Component mComponent;    //page 组件Component
    public Properties mProperty;    //page 组件properties
}
