/*
 * Lets a listener react when a webview is created and when it is destroyed.
 */
package com.nd.smartcan.appfactory.component;

import android.content.Context;

/**
 * webview 生命周期观察者
 */
public interface WebviewObserver {
    void onCreate(Context context);

    void onDestroy(Context context);
}
