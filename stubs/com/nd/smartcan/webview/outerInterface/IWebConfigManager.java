// Stand-in for the SmartCan webview wrapper's settings hook (the vendor webview engine, not
// served): the network type, package, language and app name the web pages are told.
package com.nd.smartcan.webview.outerInterface;

public interface IWebConfigManager {
    enum NET_TYPE {
        MOBILE2G, MOBILE3G, MOBILE4G, MOBILE5G, WIFI, NONE
    }

    NET_TYPE getNetState();

    String getPackageName();

    String getLanguage();

    String getAppName();
}
