/*
 * Hands WebView observer and menu registration straight to the JsBridgeManager singleton and
 * returns its results unchanged; no state is kept here.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfH5;
import com.nd.smartcan.appfactory.component.WebviewObserver;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;

/**
 * webview 观察者与页面菜单，登记在 JsBridgeManager
 */
public class ApfH5Imp implements IApfH5 {

    @Override
    public boolean regiesterWebviewObserver(String id, WebviewObserver webviewObserver) {
        return JsBridgeManager.getInstance().regiesterWebviewObserver(id, webviewObserver);
    }

    @Override
    public boolean unRegiesterWebviewObserver(String id) {
        return JsBridgeManager.getInstance().unRegiesterWebviewObserver(id);
    }

    @Override
    public void registerWebViewMenu(IWebViewMenuItem item) {
        // The singleton's method names differ: registerWebViewMenu maps to regiesterMenu, and
        // unRegisterWebViewMenu maps to unRegiesterMenu.
        JsBridgeManager.getInstance().regiesterMenu(item);
    }

    @Override
    public void unRegisterWebViewMenu(String key, String packageName) {
        JsBridgeManager.getInstance().unRegiesterMenu(key, packageName);
    }
}
