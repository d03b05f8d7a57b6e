/*
 * Opens a third-party URL; the return value tells whether the URL was handled.
 */
package com.nd.smartcan.appfactory.businessInterface;

import android.content.Context;

/**
 * 跳转第三方网址的代理
 */
public interface IExternalWebsiteHandler {
    boolean handle(Context context, String url);
}
