/*
 * Describes one page property entry as string fields for images, text, target page and flags, plus
 * a string parameter map.
 */
package com.nd.smartcan.appfactory.businessInterface.page;

import java.util.Map;

/**
 *   页面属性中的单个属性项
 */
public class PagePropertyItem {
    public String mImage = "";
    public String mNotSwitchTab = "";
    public String mStick = "";
    public String mImageSelected = "";
    public String mPage = "";
    public String mText = "";
    public Map<String, String>  mParam;
}
