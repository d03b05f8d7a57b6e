// Stand-in for the SmartCan webview wrapper's factory (the vendor webview engine, not served): the
// app factory subclasses it to give the engine its js access control and web settings.
package com.nd.smartcan.webview;

import com.nd.smartcan.webview.outerInterface.IJsAccessControl;
import com.nd.smartcan.webview.outerInterface.IWebConfigManager;
import com.nd.smartcan.webview.outerInterface.IWebViewMaterial;

public abstract class SelfWebViewFactory {
    private final IWebViewMaterial mWebViewMaterial;

    public SelfWebViewFactory(IWebViewMaterial webViewMaterial) {
        mWebViewMaterial = webViewMaterial;
    }

    public IWebViewMaterial getWebViewMaterial() {
        return mWebViewMaterial;
    }

    public abstract IJsAccessControl getAccessControl();

    public abstract IWebConfigManager getWebConfigManager();
}
