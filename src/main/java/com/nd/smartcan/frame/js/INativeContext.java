/*
 * Carries the Context, activity and container proxies, keyed values and a store for more objects,
 * plus the ways to answer JS. Each answer method exists for both a string and a JSONObject and
 * declares IllegalStateException, which implementations may throw.
 */
package com.nd.smartcan.frame.js;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * 一次 JS 调用的原生上下文：调用方、参数，以及回给 JS 的成功、失败、通知。
 */
public interface INativeContext {
    Context getContext();

    IActivityProxy getActivity();

    IContainerProxy getContainer();

    Object getValue(String key);

    void putContextObject(String key, Object object);

    void putContextObjectMap(Map<String, Object> map);

    void success(String response) throws IllegalStateException;

    void success(JSONObject response) throws IllegalStateException;

    void fail(String response) throws IllegalStateException;

    void fail(JSONObject response) throws IllegalStateException;

    void notify(String response) throws IllegalStateException;

    void notify(JSONObject response) throws IllegalStateException;

    void callListener(String response) throws IllegalStateException;

    void callListener(JSONObject response) throws IllegalStateException;
}
