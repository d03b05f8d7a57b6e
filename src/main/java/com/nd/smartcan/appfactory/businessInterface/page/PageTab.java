package com.nd.smartcan.appfactory.businessInterface.page;

import com.nd.smartcan.appfactory.businessInterface.utils.Component;

/**
 *   page页面信息
 */
public class PageTab {
    public String mPageName = "";       //page 组件name
    public String mTemplate = "";         //page 组件模板
    /**
     * mPageProperties and mComponent start as null until assigned.
     */
    public PageProperties mPageProperties;         //page 页面属性
    public Component mComponent;    //page 组件Component
}
