/*
 * Connectivity states carried by NetworkStatusEvent; NetworkStatusHolder starts at UNKNOWN.
 */
package com.nd.sdp.liveplay.common.network.constants;

public enum ConnectivityStatus {
    UNKNOWN,
    WIFI_CONNECTED,
    WIFI_CONNECTED_HAS_INTERNET,
    WIFI_CONNECTED_HAS_NO_INTERNET,
    MOBILE_CONNECTED,
    OFFLINE
}
