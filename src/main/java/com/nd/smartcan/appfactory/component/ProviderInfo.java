/*
 * Plain mutable holder for a provider's name and filter list; both stay null until their setters
 * are called.
 */
package com.nd.smartcan.appfactory.component;

import java.util.ArrayList;

/**
 * 组件声明的数据提供者：名字与过滤条件。
 */
public class ProviderInfo {
    private String providerName;
    private ArrayList<String> filterList;

    public String getProviderName() { return providerName; }
    public void setProviderName(String providerName) { this.providerName = providerName; }
    /**
     * Returns the stored list itself, so any change the caller makes shows up in this object.
     */
    public ArrayList<String> getFilterList() { return filterList; }
    public void setFilterList(ArrayList<String> filterList) { this.filterList = filterList; }
}
