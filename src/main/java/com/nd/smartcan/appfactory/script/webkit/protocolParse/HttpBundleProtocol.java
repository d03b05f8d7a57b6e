/*
 * Rewrites http URLs whose host is bundle, local or private into file URLs. match screens a raw
 * string by its prefix. getUri first refuses paths that climb above their root. It then swaps the
 * leading scheme and host for a base chosen by that host: the asset folder for bundle, the SD path
 * from WebViewUtils for local, and the app's files directory for private.
 */
package com.nd.smartcan.appfactory.script.webkit.protocolParse;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.script.webkit.utils.WebViewUtils;

import java.net.URI;

/**
 * Bundle:着重添加  业务组件包下的本地静态文件
 */

public class HttpBundleProtocol implements IWebViewProtocol {
    private URI mUri;
    private Context mContext;

    public HttpBundleProtocol(Context context, URI uri) {
        mUri = uri;
        mContext = context;
    }

    private static final String HOST_LOCAL = "local";
    private static final String HTTP_SCHEME = "http";
    private static final String HOST_BUNDLE = "bundle";
    private static final String HOST_PRIVATE = "private";
    private static final String PROTOCOL_BUNDLE_PREFIX = HTTP_SCHEME + "://" + HOST_BUNDLE ;
    private static final String PROTOCOL_LOCAL_PREFIX = HTTP_SCHEME + "://" + HOST_LOCAL;
    private static final String PROTOCOL_PRIVATE_PREFIX = HTTP_SCHEME + "://" + HOST_PRIVATE;

    private static final String ASSET = "file:///android_asset";

    private String getBundlePath() {
        String url = mUri.toString();
        return url.replace(getReplacement(), ASSET);
    }

    private String getLocalPath() {
        String path = WebViewUtils.getSdPath();
        String assetPath = "file://" + (path != null ? path : "");
        String url = mUri.toString();
        return url.replace(getReplacement(), assetPath);
    }

    private String getPrivatePath() {
        String assetPath = "file://" + mContext.getFilesDir().getPath();
        String url = mUri.toString();
        return url.replace(getReplacement(), assetPath);
    }

    private String getReplacement() {
        return mUri.getScheme() + "://" + getHost();
    }

    public static boolean match(String url) {
        if(!TextUtils.isEmpty(url)){
            return (startsWithHost(url, PROTOCOL_BUNDLE_PREFIX) | startsWithHost(url, PROTOCOL_LOCAL_PREFIX) | startsWithHost(url, PROTOCOL_PRIVATE_PREFIX));
        }

        return false;
    }

    private static boolean startsWithHost(String url, String prefix) {
        if (!url.startsWith(prefix)) {
            return false;
        }
        if (url.length() == prefix.length()) {
            return true;
        }
        char c = url.charAt(prefix.length());
        return c == '/' || c == ':' || c == '?' || c == '#';
    }

    private String getHost() {
        return mUri.getHost() != null ? mUri.getHost() : mUri.getAuthority();
    }

    /**
     * Counts depth per segment, skipping empty and . segments, adding one per name and subtracting
     * one per .., and fails once depth drops below zero. For example, /a/../../b reaches -1 at the
     * second .. and is refused, while /a/../b passes. A null path passes.
     */
    private static boolean isContained(String path) {
        if (path == null) {
            return true;
        }
        int depth = 0;
        for (String segment : path.split("/")) {
            if (segment.isEmpty() || ".".equals(segment)) {
                continue;
            }
            if ("..".equals(segment)) {
                if (--depth < 0) {
                    return false;
                }
            } else {
                depth++;
            }
        }
        return true;
    }

    @Override
    public String getUri() {
        if (!isContained(mUri.getPath())) {
            return null;
        }
        String host = getHost();
        if (HOST_BUNDLE.equals(host)) {
            return getBundlePath();
        } else if (HOST_LOCAL.equals(host)) {
            return getLocalPath();
        } else if (HOST_PRIVATE.equals(host)) {
            return getPrivatePath();
        }
        return null;
    }
}
