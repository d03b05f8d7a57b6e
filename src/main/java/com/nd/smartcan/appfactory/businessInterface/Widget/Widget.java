package com.nd.smartcan.appfactory.businessInterface.Widget;

import com.nd.smartcan.appfactory.businessInterface.utils.Component;
import com.nd.smartcan.appfactory.businessInterface.utils.Properties;

/**
 *   widget原子部件信息
 */
public class Widget {
    public String mWidgetId = "";         //Widget 组件id
    public String mWidgetName = "";       //Widget 组件name
    public String mTemplate = "";         //Widget 组件模板
    /**
     * Unlike the string fields, mComponent and mProperty start as null until assigned.
     */
    public Component mComponent;    //Widget 组件Component
    public Properties mProperty;    //Widget 组件properties
}
