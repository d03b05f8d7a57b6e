/*
 * Supplies the X5 webview factory with its access control and its configuration source. Access
 * control is the JsAccessControlImp singleton, fetched once. The config manager is a new stateless
 * object on each request. Each of its methods reads the AppFactory application context at call
 * time, so it reports the current network type, package name, language and app name.
 */
package com.nd.smartcan.appfactory.script.webkit;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.webkit.authorization.JsAccessControlImp;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.webview.SelfWebViewFactory;
import com.nd.smartcan.webview.outerInterface.IJsAccessControl;
import com.nd.smartcan.webview.outerInterface.IWebConfigManager;
import com.nd.smartcan.webview.outerInterface.IWebViewMaterial;

public class WebViewFactoryImp extends SelfWebViewFactory {
    /**
     * Fetched once in the constructor, so every getAccessControl call returns this same instance.
     */
    private JsAccessControlImp acc;

    public WebViewFactoryImp(IWebViewMaterial webViewMaterial) {
        super(webViewMaterial);

        acc = JsAccessControlImp.instance();
    }

    @Override
    public IJsAccessControl getAccessControl() {
        return acc;
    }

    @Override
    public IWebConfigManager getWebConfigManager() {
        // A new anonymous instance on every call; it keeps no fields, so separate instances give
        // the same answers.
        return new IWebConfigManager() {

            @Override
            public NET_TYPE getNetState() {
                // Maps the network type name case-insensitively: "WIFI" becomes WIFI and
                // "disconnect" becomes NONE. Any name outside the six listed makes the method
                // return null, which callers must handle.
                String netState = SystemInfoUtil.getNetworkTypeName(AppFactory.instance()
                        .getApplicationContext());
                if ("2g".equalsIgnoreCase(netState)) {
                    return NET_TYPE.MOBILE2G;
                } else if ("3g".equalsIgnoreCase(netState)) {
                    return NET_TYPE.MOBILE3G;
                } else if ("4g".equalsIgnoreCase(netState)) {
                    return NET_TYPE.MOBILE4G;
                } else if ("5g".equalsIgnoreCase(netState)) {
                    return NET_TYPE.MOBILE5G;
                } else if ("wifi".equalsIgnoreCase(netState)) {
                    return NET_TYPE.WIFI;
                } else if ("disconnect".equalsIgnoreCase(netState)) {
                    return NET_TYPE.NONE;
                } else {
                    return null;
                }
            }

            @Override
            public String getPackageName() {
                return AppFactory.instance().getApplicationContext().getPackageName();
            }

            @Override
            public String getLanguage() {
                // Returns whatever language string ProtocolUtils.getLocalConfig reports; no
                // mapping is done here.
                return ProtocolUtils.getLocalConfig();
            }

            @Override
            public String getAppName() {
                // The app name is resolved from the application context on each call rather than
                // cached.
                return SystemInfoUtil
                        .getAppName(AppFactory.instance().getApplicationContext());
            }
        };
    }
}
