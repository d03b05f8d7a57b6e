/*
 * Builds and checks deep-link URIs of the form
 * <scheme>://<package>/localpath?_maf_next_page=<encoded page>. addNextPage appends an encoded
 * next page to a URL as the _maf_next_page query parameter, and getNextPage reads it back.
 * getScheme derives the expected scheme from a package name. isValidSchemeUri checks an activity's
 * VIEW intent against that scheme, the package host and PATH, then resolves the next page through
 * the app's route map. It returns null for a rejected intent, the empty DEFAULT_VALID_PATH when
 * there is nothing to redirect to, and otherwise the resolved page URL.
 */
package com.nd.smartcan.appfactory.delegate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/*
 * 用于CustomSchemeURI校验
 */
public final class CustomSchemeURIUtil {

    private static final String TAG = "CustomSchemeURIUtil";

    //带next page的默认地址
    private static final String PATH = "/localpath";

    /**
     * Query parameter name that carries the next page; written by addNextPage and read by
     * getNextPage and isValidSchemeUri.
     */
    private static final String MAF_NEXT_PATH = "_maf_next_page";

    /**
     * Empty marker returned by isValidSchemeUri when there is no redirect; passed on to
     * addNextPage, it makes that method return the main URL unchanged.
     */
    private static final String DEFAULT_VALID_PATH = "";

    private static final String UTF_8 = "utf-8";
    /**
     * 添加next page
     *
     * @param mainUrl  主地址
     * @param nextPage 下一跳页面地址
     * @return 拼接了_maf_next_page参数的地址；mainUrl为空时返回nextPage，nextPage为空时返回mainUrl
     */
    public static String addNextPage(String mainUrl, String nextPage) {
        if (null == mainUrl || TextUtils.isEmpty(mainUrl.trim())) {
            Logger.w(TAG, "url is empty");
            return nextPage;
        }

        if (null == nextPage || TextUtils.isEmpty(nextPage.trim())) {
            Logger.w(TAG, "nextPage is empty");
            return mainUrl;
        }
        if (TextUtils.equals(nextPage, DEFAULT_VALID_PATH)) {
            Logger.w(TAG, "nextPage is ");
            return mainUrl;
        }

        StringBuilder sb = new StringBuilder(mainUrl);

        Map<String, String> params = ProtocolUtils.parseParam(mainUrl);
        if (null != params && !params.isEmpty()) {
            sb.append("&");
        } else {
            sb.append("?");
        }

        sb.append(MAF_NEXT_PATH).append("=");
        // Uri.encode percent-escapes characters such as ':', '/', '?' and '&', so a nested URL
        // stays a single parameter value instead of merging with the outer query.
        sb.append(Uri.encode(nextPage, UTF_8));

        return sb.toString();
    }

    /**
     * Returns the Uri.decode'd _maf_next_page value, or null when mainUrl has no parameters or
     * lacks that key.
     */
    public static String getNextPage(String mainUrl) {
        String nextPage = null;
        Map<String, String> params = ProtocolUtils.parseParam(mainUrl);
        if (null != params && !params.isEmpty()) {
            if (params.containsKey(MAF_NEXT_PATH)) {
                nextPage = Uri.decode(params.get(MAF_NEXT_PATH));
            }

        }

        return nextPage;
    }


    /**
     * Keeps only ASCII letters and digits, with case unchanged, so "com.nd.app" gives "comndapp";
     * a null or empty package gives "".
     */
    public static String getScheme(String packageName) {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(packageName)) {
            Logger.w(TAG, "packageName is empty!");
            return sb.toString();
        }
        for (int i = 0; i < packageName.length(); i++) {
            char ch = packageName.charAt(i);

            if ((ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
                sb.append(ch);
            }

        }

        return sb.toString();
    }

    /**
     * A null activity, a missing intent and a non-VIEW action are all treated as "no redirect"
     * rather than as errors; only a VIEW intent can be rejected with null.
     */
    public static String isValidSchemeUri(Activity activity) {
        if (null == activity) {
            Logger.w(TAG, "isValidSchemeUri param activity is null!");
            return DEFAULT_VALID_PATH;
        }
        //需要支持采用模式
        // <scheme>://<packagename>/localpath?_maf_next_page=cmp%3A%2F%2F<component>%2F<page>
        Intent intent = activity.getIntent();
        if (null != intent) {
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = intent.getData();
                if (null == uri) {
                    Logger.w(TAG, "action view,but uri is null!");
                    return null;
                }
                String packageName = activity.getPackageName();
                if (TextUtils.isEmpty(packageName)) {
                    Logger.w(TAG, "packageName is empty!");
                    return null;
                }

                String scheme = uri.getScheme();
                Logger.d(TAG, "scheme:" + scheme);
                if (!TextUtils.equals(scheme, getScheme(packageName))) {
                    Logger.w(TAG, "scheme is not match!");
                    return null;
                }

                String host = uri.getHost();
                Logger.d(TAG, "host:" + host);
                if (!TextUtils.equals(host, packageName)) {
                    Logger.w(TAG, "host is not package name!");
                    return null;
                }

                String path = uri.getPath();
                Logger.d(TAG, "path:" + path);
                if (!TextUtils.equals(path, PATH)) {
                    Logger.w(TAG, "path is not match!");
                    return null;
                }

                // 获取key
                String keySet = uri.getQueryParameter(MAF_NEXT_PATH);
                Logger.d(TAG, MAF_NEXT_PATH + ":" + keySet);
                //交给页面组件进行校验
                if (null == keySet || TextUtils.isEmpty(keySet.trim())) {
                    return DEFAULT_VALID_PATH;
                }

                // getQueryParameter has already decoded the value once; this applies Uri.decode a
                // second time.
                String nextPage = Uri.decode(keySet);
                //采用encode模式,_maf_next_page
                if (TextUtils.isEmpty(nextPage)) {
                    Logger.d(TAG, MAF_NEXT_PATH + " is not encoded");
                    return null;
                }
                //_maf_next_page必须是cmp:xxx
                PageUri pageuri = ProtocolUtils.goPageRoute(nextPage, AppFactory.instance().getRouteMap());
                if (pageuri != null &&
                        TextUtils.equals(pageuri.getProtocol(), "cmp")) {
                    boolean isValidPage = AppFactory.instance().getIApfPage().isValidPageUrl(pageuri);
                    if (!isValidPage) {
                        Logger.w(TAG, MAF_NEXT_PATH + " can not be found!");
                        return null;
                    }
                } else {
                    Logger.w(TAG, MAF_NEXT_PATH + " shoule be cmp,react,plugin!");
                    return null;
                }

                return pageuri.getPageUrl();
            }

        }

        return DEFAULT_VALID_PATH;
    }
}
