/*
 * The data for one WebView menu item: id, name or name resource id, menu type, and the event names
 * for the click and the callback.
 */
package com.nd.smartcan.appfactory.businessInterface;

import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;

/**
 * webview 页面菜单项
 */
public interface IWebViewMenuItem {
    String getMenuId();

    String getMenuName();

    String getMenuNameResourceId();

    String getClickEventName();

    WebViewConst.MenuType getType();

    String getCallbackEventName();
}
