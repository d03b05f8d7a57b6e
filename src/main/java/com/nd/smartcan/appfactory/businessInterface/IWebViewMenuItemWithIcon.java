/*
 * Adds an icon, given as a Drawable or a resource name, and an extra message string.
 */
package com.nd.smartcan.appfactory.businessInterface;

import android.graphics.drawable.Drawable;

/**
 * 带图标的 webview 菜单项
 */
public interface IWebViewMenuItemWithIcon extends IWebViewMenuItem {
    String getExtendMsg();

    Drawable getMenuIcon();

    String getMenuIconResName();
}
