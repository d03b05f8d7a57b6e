/*
 * Exposes native code to JavaScript as a class under a namespace or as a module. It also calls a
 * JS SDK function on a given WebView, either asynchronously through a callback or synchronously
 * with the result returned.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;
import org.json.JSONObject;

public interface IApfJs {

    void injectClassToJs(String namespace, Class<? extends IJsNewInstance> clazz);

    void injectJsModule(IJsModule jsModule);

    void invokeJsSDKAsync(SmcContext context, String webViewId, String fnName, JSONObject data, IJsCallBack callback);

    Object invokeJsSDKSync(SmcContext context, String webViewId, String fnName, JSONObject data);
}
