package com.nd.sdp.liveplay.common.network.constants;

/**
 * The last network status the receivers dispatched.
 */
public final class NetworkStatusHolder {
    public static volatile ConnectivityStatus currentStatus = ConnectivityStatus.UNKNOWN;

    private NetworkStatusHolder() {
    }
}
