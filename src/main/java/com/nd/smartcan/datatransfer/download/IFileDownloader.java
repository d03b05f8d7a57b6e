/*
 * Contract for opening a download address as a stream whose total length is known, plus a Scheme
 * enum that classifies an address by its prefix.
 */
package com.nd.smartcan.datatransfer.download;

import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;

import java.util.Map;

/**
 * 取下载地址的数据流。
 */
public interface IFileDownloader {
    ContentLengthInputStream getStream(String url, Object extra, Map<String, Object> headers) throws Exception;

    /**
     * The scheme of a download address.
     */
    enum Scheme {
        HTTP("http"), HTTPS("https"), FILE("file"), UNKNOWN("");

        private final String mPrefix;

        Scheme(String scheme) {
            // Each prefix is the scheme name followed by "://", so UNKNOWN's prefix is just "://".
            mPrefix = scheme + "://";
        }

        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme scheme : values()) {
                    // Matching ignores case because the address is lowercased first. UNKNOWN is
                    // skipped, so its bare "://" never matches. An https address does not match
                    // the http prefix because the fifth character differs, and a null address
                    // falls through to UNKNOWN.
                    if (scheme != UNKNOWN && uri.toLowerCase(java.util.Locale.US).startsWith(scheme.mPrefix)) {
                        return scheme;
                    }
                }
            }
            return UNKNOWN;
        }
    }
}
