package com.nd.android.smartcan.network;

/**
 * Settings of the http layer: the url converter that may send a request to another address (for
 * instance one its host name resolves to), none by default.
 */
public final class NetworkOptions {

    /** Gives the address a url is sent to instead, or null to keep it. */
    public interface IUrlConverter {
        String convertUrl(String url);
    }

    private static volatile IUrlConverter sUrlConverter;

    private NetworkOptions() {
    }

    public static IUrlConverter getUrlConverter() {
        return sUrlConverter;
    }

    public static void setUrlConverter(IUrlConverter urlConverter) {
        sUrlConverter = urlConverter;
    }
}
