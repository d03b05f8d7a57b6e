// Stand-in for the SmartCan webview wrapper's webview material (the vendor webview engine, not
// served): what a webview factory is built on.
package com.nd.smartcan.webview.outerInterface;

public interface IWebViewMaterial {
}
