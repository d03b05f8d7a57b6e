/*
 * Builds default base URLs for the UC service and two content services by putting an environment
 * label in front of the host. Each no-argument overload uses the Product environment.
 */
package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.accountclient.UCEnv;

/**
 * 各环境的 UC 与内容服务地址（未经 GlobalHttpConfig 设置时的缺省值）。
 */
public final class MAFUri {
    private MAFUri() {
    }

    private static String envPrefix(UCEnv env) {
        // Product and any environment not listed get no prefix; for example Test puts "test." in
        // front of the host name. A null env throws when switched on.
        switch (env) {
            case Development:
                return "dev.";
            case Test:
                return "test.";
            case QA:
                return "qa.";
            case PreProduct:
                return "beta.";
            case AWS:
                return "aws.";
            case PartyHome:
                return "party.";
            default:
                return "";
        }
    }

    public static String getUcServerUrl() {
        return getUcServerUrl(UCEnv.Product);
    }

    public static String getUcServerUrl(UCEnv env) {
        return "https://" + envPrefix(env) + "uc.service.example/";
    }

    public static String getCsSessionUrl() {
        return getCsSessionUrl(UCEnv.Product);
    }

    public static String getCsSessionUrl(UCEnv env) {
        return "https://" + envPrefix(env) + "cs-session.service.example/";
    }

    public static String getCsBaseUrl() {
        return getCsBaseUrl(UCEnv.Product);
    }

    public static String getCsBaseUrl(UCEnv env) {
        return "https://" + envPrefix(env) + "cs.service.example/";
    }

    /**
     * 第三方平台登录/绑定的接口地址（与 UC 同址）。
     */
    public static String getUCThirdAuthBaseUrl(String sourcePlat) {
        // Returns the same literal string for every sourcePlat, with no scheme or environment
        // prefix applied.
        return "${UCBaseUrl}";
    }
}
