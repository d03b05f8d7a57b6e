/*
 * Initializes the webview engine for a Context, with a boolean passed as bInThread.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.content.Context;

/**
 * webview 内核的初始化
 */
public interface IWebViewCoreInitial {
    void initialWebViewCore(Context context, boolean bInThread);
}
