/*
 * Wraps a page URL string and the parameters parsed from it, and exposes its protocol, plugin,
 * page name and sequence through ProtocolUtils. The URL is kept as given, and the accessors
 * re-parse it on each call instead of caching. The only stored state is the parameter map and the
 * command object. There are two comparisons: equal compares the parsed parts and parameters, while
 * isEqualTo compares the raw strings.
 */
package com.nd.smartcan.appfactory.vm;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.businessInterface.ApfCommand;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * URI代理对象
 */
public class PageUri {

    /**
     * 支持命令对象
     * */
    private ApfCommand mApfCommand;
    /**
     * 页面参数
     * */
    private Map<String, String> paramMap;
    /**
     * 页面URL
     * */
    private String mUrl;

    /**
     * @constructor
     * @param url
     *            页面URL
     * */
    public PageUri(String url){
        // Parameters are merged through setParam, so if none are parsed from the URL, paramMap
        // stays null and getParam returns null.
        mUrl = url;
        setParam(ProtocolUtils.parseParam(mUrl));
    }

    /**
     * Compares, in order, the protocol, then for http and https the URL text before the first "?",
     * then plugin, page name, page seq and finally the parameter maps. For other protocols the URL
     * text itself is not compared, only those parsed parts and the parameters.
     */
    public boolean equal(PageUri o) {
        if (o == null) {
            return false;
        }
        // check protocol
        if (!TextUtils.equals(getProtocol(), o.getProtocol())) {
            return false;
        }

        // check url
        if ("http".equals(o.getProtocol()) || "https".equals(o.getProtocol())) {
            String newUrl = o.getPageUrl();
            if (o.getPageUrl().contains("?")) {
                newUrl = newUrl.substring(0, newUrl.indexOf("?"));
            }

            String oldUrl = this.mUrl;
            if (this.mUrl.contains("?")) {
                oldUrl = oldUrl.substring(0, oldUrl.indexOf("?"));
            }

            if (!TextUtils.equals(newUrl, oldUrl)) {
                return false;
            }
        }

        // check plugin
        if (!TextUtils.equals(getPlugin(), o.getPlugin())) {
            return false;
        }

        // check page name
        if (!TextUtils.equals(getPageName(), o.getPageName())) {
            return false;
        }

        // check page seq
        if (!TextUtils.equals(getPageSeq(), o.getPageSeq())) {
            return false;
        }

        Map<String, String> p = o.getParam();
        // A null map and an empty map count as equal, so two URIs without parameters match here.
        if ((paramMap == null || paramMap.isEmpty()) && (p == null || p.isEmpty())) {
            return true;
        }

        if (paramMap == null || p == null) {
            return false;
        }

        // Equal sizes plus every key of this map present in the other with an equal value means
        // both maps hold the same pairs.
        if (paramMap.size() != p.size()) {
            return false;
        }

        // check param
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            String key = entry.getKey();
            if (!p.containsKey(key)) {
                return false;
            }

            if (!TextUtils.equals(p.get(key), entry.getValue())) {
                return false;
            }
        }

        return true;
    }

    /**
     * 获取命令对象
     */
    public ApfCommand getCommand() {
        return mApfCommand;
    }

    /**
     * 获取Page Name
     */
    public final String getPageName() {
        return ProtocolUtils.parsePageName(mUrl);
    }

    /**
     * 获取PageSeq
     */
    public final String getPageSeq() {
        return ProtocolUtils.parsePageSeq(mUrl);
    }

    /**
     * 获取URL
     * @return 返回URL
     */
    public final String getPageUrl() {
        return mUrl;
    }

    /**
     * 获取URL参数
     */
    public final Map<String, String> getParam() {
        return paramMap;
    }

    /**
     * 获取URL参数进行URL解碼
     */
    public final String getParamHaveURLDecoder(String key) {
        String result = null;
        // Returns null for a null or empty key, or when no parameters were ever set.
        if (TextUtils.isEmpty(key)) {
            return result;
        }
        if (paramMap != null) {
            String value = paramMap.get(key);
            result = ProtocolUtils.URLDecoder(value);
        }

        return result;
    }

    /**
     * 获取Plugin
     */
    public final String getPlugin() {
        return ProtocolUtils.parsePlugin(mUrl);
    }

    /**
     * 获取URL协议
     */
    public final String getProtocol() {
        return ProtocolUtils.parseProtocol(mUrl);
    }

    /**
     * 获取URI对象，如果URL无效将抛出非法参数异常
     */
    public URI getURI() {
        // Throws IllegalArgumentException for an empty URL or for one that java.net.URI rejects,
        // replacing the URISyntaxException.
        if (TextUtils.isEmpty(mUrl)) {
            throw new IllegalArgumentException("uri is empty:" + mUrl);
        }
        try {
            return new URI(mUrl);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("uri is invalid:" + mUrl);
        }
    }

    /**
     * 过滤SEQ参数
     */
    public final String getUrlWithOutSeqParam() {
        return ProtocolUtils.parseUrlWithoutSeqParam(mUrl);
    }

    /**
     * 获取无协议的Uri
     */
    public final String getUrlWithourProtocal() {
        return getUrlWithoutProtocal();
    }

    /**
     * 获取无协议的Uri
     */
    public final String getUrlWithoutProtocal() {
        return ProtocolUtils.parseUrlWithoutProtocal(mUrl);
    }

    /**
     * 是否等于PageUri
     *
     * @param uri
     *            other URI
     * @return 相等返回true，不等反之
     * */

    public final boolean isEqualTo(PageUri uri) {
        boolean bEqual = false;
        // Exact string comparison of the full URLs, with parameters and their order included,
        // unlike equal.
        if (uri != null && uri.getPageUrl() != null) {
            bEqual = uri.getPageUrl().equals(mUrl);
        }
        return bEqual;
    }

    /**
     * 协议验证 合法协议范围： cmp http https react online plugin local
     */
    public final boolean isValid() {
        boolean bValid = true;
        // Accepts only the seven listed protocols, compared exactly; a URL whose protocol parses
        // as empty is invalid.
        if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(getProtocol())) {
            return false;
        }

        final String protocol = getProtocol();
        bValid = TextUtils.equals(protocol, "cmp") || TextUtils.equals(protocol, "http") || TextUtils.equals(protocol, "https")
                || TextUtils.equals(protocol, "react");
        bValid = bValid || TextUtils.equals(protocol, "online");
        bValid = bValid || TextUtils.equals(protocol, "plugin");
        bValid = bValid || TextUtils.equals(protocol, "local");

        return bValid;
    }

    /**
     * 设置命令对像
     */
    public void setCommand(ApfCommand c) {
        mApfCommand = c;
    }

    public final void setParam(Map<String, String> params) {
        // Merges into the existing map instead of replacing it, so matching keys are overwritten
        // and other keys are kept. Null or empty input changes nothing.
        if (params != null && !params.isEmpty()) {
            if (paramMap == null) {
                paramMap = new HashMap<>();
            }
            paramMap.putAll(params);
        }
    }

    @Override
    public String toString() {
        return mUrl;
    }
}
