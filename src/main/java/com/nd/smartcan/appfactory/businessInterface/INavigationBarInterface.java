/*
 * Navigation bar control for JS: read the menus as a string, show or hide the bar, and set menu
 * visibility from a JSON parameter.
 */
package com.nd.smartcan.appfactory.businessInterface;

import org.json.JSONObject;

/**
 * 页面导航栏的控制（js 调用）
 */
public interface INavigationBarInterface {
    String getNavigationBarMenus();

    void setNavigationBar(boolean isDisplay);

    void setMenuVisible(JSONObject param);
}
