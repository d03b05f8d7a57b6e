/*
 * Invokes a named js SDK function with JSON params in a given SmcContext, either asynchronously
 * through an IJsCallBack or synchronously with its result returned.
 */
package com.nd.smartcan.appfactory.js;

import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;

import org.json.JSONObject;

/**
 * Js模块调用mulInstance代理
 */
public interface IMulInstanceDelegate {
    void invokeJsSDKAsync(SmcContext context, String name, JSONObject params, IJsCallBack callback);

    Object invokeJsSDKSync(SmcContext context, String name, JSONObject params);
}
