package com.nd.smartcan.appfactory.script.webkit.protocolParse;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.IConfigManager;

import java.net.URI;

public class OnLineProtocol implements IWebViewProtocol {
    private static final String PROTOCOL_ONLINE = "online://";

    private URI mUri;

    public OnLineProtocol(URI uri) {
        mUri = uri;
    }

    @Override
    public String getUri() {
        String host = getHost();
        AppFactory appFactoryInstance = AppFactory.instance();
        IConfigManager manager = appFactoryInstance.getConfigManager();
        String hostUrl = TextUtils.isEmpty(host) ? null : manager.getHostById(host);
        if(TextUtils.isEmpty(hostUrl)){
            return null;
        }
        else{
            hostUrl = clearHost(hostUrl);
            String hostAndPath = mUri.getScheme() + "://" + getHost();
            return mUri.toString().replace(hostAndPath, hostUrl);
        }
    }

    /**
     * Strips surrounding whitespace and then every trailing slash, so a base ending in // joins a
     * path starting with / without doubling the slash.
     */
    private String clearHost(String host){
        //去掉空格，去掉/ 然后返回。
        host = host.trim();
        while(host.endsWith("/")){
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    private String getHost() {
        return mUri.getHost() != null ? mUri.getHost() : mUri.getAuthority();
    }

    public static boolean match(String url) {
        return !TextUtils.isEmpty(url)
                && url.startsWith(PROTOCOL_ONLINE);
    }
}
