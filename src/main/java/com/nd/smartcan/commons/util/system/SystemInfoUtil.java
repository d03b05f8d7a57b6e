/*
 * Reads app and device details from the Context, PackageManager, Build, the default Locale and
 * ConnectivityManager. Package lookups go through packageInfo(), which turns NameNotFoundException
 * into null.
 */
package com.nd.smartcan.commons.util.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.Locale;

/**
 * 设备与应用信息：应用名、版本、机型、系统语言、网络类型
 */
public final class SystemInfoUtil {
    private SystemInfoUtil() {
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Gives null when the package cannot be found; getVersionCode gives 0 in the same case.
        return info == null ? null : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getDefaultLanguage() {
        Locale locale = Locale.getDefault();
        // Joins language and country with a dash, e.g. zh and CN give "zh-CN"; a locale without a
        // country gives a trailing dash such as "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * 当前网络类型名（wifi、mobile 等）；没有网络时为 null
     */
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing manager, no active network or a network that is not connected each give null.
        // Lowercasing with Locale.ENGLISH keeps the result independent of the device locale, e.g.
        // WIFI gives "wifi".
        return info == null || !info.isConnected() ? null : info.getTypeName().toLowerCase(Locale.ENGLISH);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
