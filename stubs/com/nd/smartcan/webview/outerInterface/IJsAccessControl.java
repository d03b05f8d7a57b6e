// Stand-in for the SmartCan webview wrapper's js access control hook (the vendor webview engine,
// not served): the app factory answers whether a page may call a native js method.
package com.nd.smartcan.webview.outerInterface;

public interface IJsAccessControl {
    boolean allowAccessMethod(String bizName, String method, String url);
}
