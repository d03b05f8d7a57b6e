/*
 * Pairs the Activity that opens a page with the request code its result returns under.
 */
package com.nd.smartcan.appfactory.component;

import android.app.Activity;

/**
 * goPageForResult 的调用方：从哪个 Activity 以哪个请求码打开页面。
 */
public interface ICallBackListener {
    Activity getActivityContext();

    int getRequestCode();
}
