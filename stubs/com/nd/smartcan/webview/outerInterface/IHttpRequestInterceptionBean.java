// Stand-in for the SmartCan webview wrapper's request interception answer (the vendor webview
// engine, not served): whether a page request is answered locally, and from which stream.
package com.nd.smartcan.webview.outerInterface;

import java.io.InputStream;

public interface IHttpRequestInterceptionBean {
    InputStream getInterceptionInputStream();

    boolean isInterception();
}
