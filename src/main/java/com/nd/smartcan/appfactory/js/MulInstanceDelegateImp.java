/*
 * Binds one target object and forwards JS SDK calls by method name, async with a callback or sync
 * with a return value, to InvokeJsMethodUtils with that object as the receiver.
 */
package com.nd.smartcan.appfactory.js;

import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;
import com.nd.smartcan.appfactory.utils.InvokeJsMethodUtils;

import org.json.JSONObject;

/**
 * Js模块调用mulInstance代理具体实现类
 */

public class MulInstanceDelegateImp implements IMulInstanceDelegate {
    /**
     * Receiver for every invocation; fixed by the constructor.
     */
    private Object object = null;

    public MulInstanceDelegateImp(Object object) {

        this.object = object;
    }

    @Override
    public void invokeJsSDKAsync(SmcContext context, String name, JSONObject params, IJsCallBack callback) {
        InvokeJsMethodUtils.invokeMethodAsyn(context, name, object, params, callback);

    }

    @Override
    public Object invokeJsSDKSync(SmcContext context, String name, JSONObject params) {
        return InvokeJsMethodUtils.invokeMethodSync(context, name, object, params);
    }
}
