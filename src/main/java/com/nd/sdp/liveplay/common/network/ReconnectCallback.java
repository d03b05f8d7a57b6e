package com.nd.sdp.liveplay.common.network;

/**
 * Called when a pending reconnect may go ahead (the network came back on wifi).
 */
public interface ReconnectCallback {
    void onReconnect();
}
