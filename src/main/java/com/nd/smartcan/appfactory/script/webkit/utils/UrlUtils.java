package com.nd.smartcan.appfactory.script.webkit.utils;

import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Url 处理相关工具类
 */
public class UrlUtils {
    private static final String TAG = "UrlUtils";

    public static final String QUERY_SEPARATOR = "?";
    public static final String HASH_TAG = "#";
    /**
     * Not final. Changing it also changes the result that getUrlPort reports and the check in
     * getUrlHostPortPath.
     */
    public static int DEFAULT_PORT = -1;

    /**
     * 获取 URL 中 host（主机名）
     *
     * @param url 原始Url地址
     * @return URL 中 host（主机名）；若解析出错，则返回 ""
     */
    public static String getUrlHost(String url) {
        String host = "";

        if (url != null) {    // 将特殊的自定义协议替换为file
            url = replaceProtocolHeader(url);
            try {
                URL getUrl = new URL(url);
                if (!ProtocolUtils.isEmpty(getUrl.getHost())) {
                    host = getUrl.getHost();
                }
            } catch (MalformedURLException e) {
                Logger.e(TAG, "getUrlHost 解析出错："+url+e.getMessage());
            }
        }
        return host;
    }
    /**
     * 获取 URL 中 基础 Path
     *
     * @param url 原始Url地址
     * @return URL 中 基础 Path；若解析出错，则返回 ""
     */
    public static String getUrlPath(String url) {
        String path = "";

        if (url != null) {// 将特殊的自定义协议替换为file
            url = replaceProtocolHeader(url);
            try {
                URL getUrl = new URL(url);
                if (!ProtocolUtils.isEmpty(getUrl.getPath())) {
                    path = getUrl.getPath();
                }
            } catch (MalformedURLException e) {
                Logger.e(TAG, "getUrlPort 解析出错："+url+e.getMessage());
            }
        }
        return path;
    }

    /**
     * 获取 URL 中 port（端口）
     *
     * @param url 原始Url地址
     * @return URL 中 port；若解析出错，则返回 UrlUtils.DEFAULT_PORT（缺省值，默认为 -1）
     */
    public static int getUrlPort(String url) {
        int port = DEFAULT_PORT;

        if (url != null) {// 将特殊的自定义协议替换为file
            url = replaceProtocolHeader(url);
            try {
                URL getUrl = new URL(url);
                // getPort returns -1 when no port is written, which equals the default.
                port = getUrl.getPort();
            } catch (MalformedURLException e) {
                Logger.e(TAG, "getUrlPort 解析出错："+url+e.getMessage());
            }
        }
        return port;
    }

    /**
     * 获取 URL 中 Host Port Path
     *
     * @param url 原始Url地址
     * @return URL 中 Host Port Path，即 host、port、path 三部分拼接的结果；若解析出错，则返回 null
     *
     * 备注：
     * （1）port 为 UrlUtils.DEFAULT_PORT（缺省值，默认为 -1）时，表示 port 为空，拼接后 URL 中只有 host、path 两个部分；
     * （2）host 或 path 为空时，直接返回 null
     */
    public static String getUrlHostPortPath(String url){
        // The URL is parsed three times. A null or unparsable URL gives an empty host and
        // therefore null.
        String urlHost = getUrlHost(url);
        int urlPort = getUrlPort(url);
        String urlPath = getUrlPath(url);

        if (ProtocolUtils.isEmpty(urlHost) || ProtocolUtils.isEmpty(urlPath)) {
            return null;
        } else {
            if (urlPort == UrlUtils.DEFAULT_PORT) {
                return urlHost + urlPath;
            } else {
                return urlHost + ":" + urlPort + urlPath;
            }
        }
    }

    /**
     * 获取 URL 中 基础 参数信息（?和#之后）
     *
     * @param url 原始Url地址
     * @return URL 中 基础 参数信息（包含拼接的 ? 和 #）；若解析出错，则返回 ""
     */
    public static String getUrlParam(String url) {
        String param = "";

        if(url != null){// 将特殊的自定义协议替换为file
            url = replaceProtocolHeader(url);
            try {
                URL getUrl = new URL(url);
                String query = getUrl.getQuery();
                String ref = getUrl.getRef();
                // For example, query "x=1" and ref "top" give "?x=1#top"; with only the ref it is
                // "#top".
                if(query == null) {// 问号参数
                    if (ref == null) {// 锚点参数
                        param = "";
                    } else {
                        param = HASH_TAG + ref;
                    }
                } else {
                    if (ref == null) {// 锚点参数
                        param = QUERY_SEPARATOR + query;
                    } else {
                        param = QUERY_SEPARATOR + query + HASH_TAG + ref;
                    }
                }
            } catch (MalformedURLException e) {
                Logger.e(TAG, "getUrlParam 解析出错："+url+e.getMessage());
            }
        }
        return param;
    }

    /**
     * MAF 新增的协议替换为 file 协议，转换为 mURL
     *
     * */
    public static String replaceProtocolHeader(String urlStr){
        // urlStr must not be null; every caller checks first. Only the leading letters are tested,
        // without "://", and replaceFirst then swaps that same prefix.
        if(urlStr.startsWith("cmp")){
            urlStr = urlStr.replaceFirst("cmp", "file");
        }
        if(urlStr.startsWith("local")){
            urlStr = urlStr.replaceFirst("local", "file");
        }
        if(urlStr.startsWith("online")){
            urlStr = urlStr.replaceFirst("online", "file");
        }
        return urlStr;
    }
}
