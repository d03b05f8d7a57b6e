// Stand-in for the SmartCan REST client's global options (com.nd.smartcan.core.restful).
package com.nd.smartcan.core.restful;

public final class ClientResourceOption {
    private static volatile boolean sNetworkConverter;

    private ClientResourceOption() {
    }

    public static void enableNetworkConverter(boolean enable) {
        sNetworkConverter = enable;
    }

    public static boolean isNetworkConverterEnabled() {
        return sNetworkConverter;
    }
}
