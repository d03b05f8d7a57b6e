/*
 * Registers WebView observers by id and WebView menu items; a menu is removed by its key together
 * with a package name.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.appfactory.component.WebviewObserver;

public interface IApfH5 {

    boolean regiesterWebviewObserver(String id, WebviewObserver webviewObserver);

    boolean unRegiesterWebviewObserver(String id);

    void registerWebViewMenu(IWebViewMenuItem item);

    void unRegisterWebViewMenu(String key, String packageName);
}
