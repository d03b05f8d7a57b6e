package com.obviren.university.app.rxdownload.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Address and connection helpers for the download client.
 */
public class NetworkUtils {

    /**
     * The scheme and host of a file's address, with a closing slash, as Retrofit wants its base
     * URL: "http://host:8080/a/b.mp3" gives "http://host:8080/".
     */
    public static String getBaseUrl(String url) {
        int start = url.indexOf("://");
        int end = url.indexOf('/', start < 0 ? 0 : start + 3);
        return (end < 0 ? url : url.substring(0, end)) + "/";
    }

    /** True when the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
