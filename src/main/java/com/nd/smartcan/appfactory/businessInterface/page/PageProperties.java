/*
 * Groups a page's display mode string with two lists of PagePropertyItem entries, one for items
 * and one for options.
 */
package com.nd.smartcan.appfactory.businessInterface.page;

import java.util.List;

/**
 *   页面属性，包含显示方式、属性项列表和选项列表
 */
public class PageProperties {
    public String mPageDisplay = "";
    public List<PagePropertyItem>  mItems;
    public List<PagePropertyItem>  mOptions;
}
