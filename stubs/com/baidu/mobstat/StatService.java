// Stand-in for the Baidu mobile statistics SDK (mtj, not served): analytics that record nothing
// and send nothing.
package com.baidu.mobstat;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class StatService {
    public static void setAuthorizedState(Context context, boolean authorized) {
    }

    public static void start(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
    }

    public static void onEventStart(Context context, String eventId, String label) {
    }

    public static void onEventEnd(Context context, String eventId, String label) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void trackWebView(Context context, WebView webView, WebChromeClient client) {
    }

    public static void bindJSInterface(Context context, WebView webView) {
    }
}
