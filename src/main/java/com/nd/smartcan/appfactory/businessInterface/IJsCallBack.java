/*
 * Gets an asynchronous JS call's outcome, success or fail, each with an untyped result.
 */
package com.nd.smartcan.appfactory.businessInterface;

/**
 * 异步 JS 调用的结果回调。
 */
public interface IJsCallBack {
    void success(Object result);

    void fail(Object result);
}
