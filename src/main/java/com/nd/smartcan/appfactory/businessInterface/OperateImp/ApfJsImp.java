/*
 * Hands JS class and module registration to the JsBridgeManager singleton, and JS SDK calls to
 * InvokeJsMethodUtils; no state is kept here.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfJs;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.utils.InvokeJsMethodUtils;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;

import org.json.JSONObject;

/**
 * js 模块的注册与调用，登记在 JsBridgeManager
 */
public class ApfJsImp implements IApfJs {

    @Override
    public void injectClassToJs(String namespace, Class<? extends IJsNewInstance> clazz) {
        JsBridgeManager.getInstance().registerJsClassBridge(namespace, clazz);
    }

    @Override
    public void injectJsModule(IJsModule jsModule) {
        JsBridgeManager.getInstance().registerJsBirdge(jsModule);
    }

    @Override
    public void invokeJsSDKAsync(SmcContext context, String webViewId, String fnName, JSONObject data, IJsCallBack callback) {
        // The result comes back only through the callback; this method returns nothing itself.
        InvokeJsMethodUtils.invokeAsync(context, webViewId, fnName, data, callback);
    }

    @Override
    public Object invokeJsSDKSync(SmcContext context, String webViewId, String fnName, JSONObject data) {
        // Runs the call on the calling thread and returns whatever InvokeJsMethodUtils returns.
        return InvokeJsMethodUtils.invokeSync(context, webViewId, fnName, data);
    }
}
