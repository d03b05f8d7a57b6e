package com.obviren.university.app.rxdownload.utils;

/**
 * Address helpers for the download client.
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
}
