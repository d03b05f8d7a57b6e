/*
 * Lets native code reach the host activity's Context, finish it, add or remove menu entries and
 * receive activity results.
 */
package com.nd.smartcan.frame.js;

import android.content.Context;

import java.util.Map;

/**
 * JS 调用方所在的 Activity。
 */
public interface IActivityProxy {
    Context getContext();

    void finish();

    boolean registerMenu(Map<String, String> menu);

    boolean unRegisterMenu(String menuId);

    void setActivityResultCallback(ActivityResultCallback callback);
}
