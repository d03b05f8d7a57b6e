// Stand-in for the SmartCan webview wrapper's start-up (the vendor webview engine, not served);
// it keeps the application context the engine would be prepared with.
package com.nd.smartcan.webview.utils;

import android.content.Context;

public final class WebViewWrapperInitUtils {
    private static Context sContext;

    private WebViewWrapperInitUtils() {
    }

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
