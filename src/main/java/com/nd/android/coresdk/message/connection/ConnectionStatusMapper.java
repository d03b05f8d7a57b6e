package com.nd.android.coresdk.message.connection;

import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

/**
 * Turns the transport's connection status into the core's status value: 1 connected,
 * 2 connecting, 4 disconnected (3 is receiving, set by the core itself).
 */
public final class ConnectionStatusMapper {
    private ConnectionStatusMapper() {
    }

    public static int map(IMConnectionLayerStatus status) {
        if (status == IMConnectionLayerStatus.Connected) {
            return 1;
        }
        if (status == IMConnectionLayerStatus.Connecting) {
            return 2;
        }
        return 4;
    }
}
