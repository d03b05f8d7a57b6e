/*
 * Static helpers for UC requests: request options, device headers, salted MD5 of passwords, random
 * codes, HTTP method names, process checks and escaping of LIKE keywords.
 */
package com.nd.smartcan.accountclient;

import android.content.Context;
import android.os.Build;

import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * UC 请求的公共处理。
 */
public final class UCUtil {
    /** 密码摘要的盐 */
    private static final String PASSWORD_SALT = "uc.password.salt";
    private static final String MIX_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    private UCUtil() {
    }

    /**
     * 不带 Authorization 头的请求选项。
     */
    public static Map<String, Object> getNoAuthOption() {
        // A new map is built on each call, so callers may add their own options without affecting
        // other requests.
        Map<String, Object> options = new HashMap<>();
        options.put(ClientResource.NO_AUTHORIZATION, true);
        return options;
    }

    /**
     * 给 UC 请求加上设备信息头。
     */
    public static void addUcColl(ClientResource resource) {
        resource.addHeader("X-Device-Id", Tools.getUniqueIdentification(AppContextUtils.getContext()));
        resource.addHeader("X-Device-Desc", Build.MODEL);
    }

    /**
     * 加盐 MD5，密码以此形式发给 UC。
     */
    public static String encryptMD5WithSalt(String password) {
        // A null password yields null; otherwise the salt is appended after the password before
        // hashing.
        return password == null ? null : MD5.getMD5(password + PASSWORD_SALT);
    }

    /**
     * 由数字与大小写字母组成的随机串。
     */
    public static String generateMixRandomCode(int length) {
        // Each character is an independent uniform pick from the 62 characters of MIX_CHARS. A
        // length of 0 gives an empty result, and a negative length makes the StringBuilder
        // constructor throw.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(MIX_CHARS.charAt(RANDOM.nextInt(MIX_CHARS.length())));
        }
        return sb.toString();
    }

    public static String methodToString(int method) {
        switch (method) {
            case ClientResource.POST:
                return "POST";
            case ClientResource.PUT:
                return "PUT";
            case ClientResource.DELETE:
                return "DELETE";
            case ClientResource.PATCH:
                return "PATCH";
            default:
                // Any value not listed, including the GET constant itself, maps to "GET".
                return "GET";
        }
    }

    /**
     * 应用名（清单里的 label）。
     */
    public static String getApplicationName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getProcessName() {
        return Tools.getCurProcessName(AppContextUtils.getContext());
    }

    public static boolean isMainProcess() {
        String processName = getProcessName();
        // When the process name cannot be read (null), the process is treated as the main one.
        return processName == null || processName.equals(AppContextUtils.getContext().getPackageName());
    }

    /**
     * 转义 SQLite LIKE 语句中的特殊字符（转义符为 /）。
     */
    public static String sqliteEscape(String keyWord) {
        // The slash is doubled first so that the escape slashes added by the later replacements
        // are not doubled again; for example "a_b/c" becomes "a_b//c" and then "a/_b//c". A single
        // quote is doubled as in SQL string literals, and a null keyWord throws.
        return keyWord.replace("/", "//").replace("'", "''").replace("[", "/[").replace("]", "/]")
                .replace("%", "/%").replace("&", "/&").replace("_", "/_").replace("(", "/(").replace(")", "/)");
    }
}
