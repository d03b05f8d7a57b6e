package com.nd.smartcan.appfactory.script.webkit.protocolParse;

/**
 * 把页面协议地址（online/local/http 包）解析成 webview 可加载的地址
 */
public interface IWebViewProtocol {
    String getUri();
}
