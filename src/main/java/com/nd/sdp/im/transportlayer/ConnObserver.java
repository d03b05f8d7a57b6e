package com.nd.sdp.im.transportlayer;

import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

/**
 * Told when the connection's status changes (TransportLayerFactory.getConnObserverList).
 */
public interface ConnObserver {
    void onConnectionStatusChanged(IMConnectionLayerStatus status);
}
