package com.nd.sdp.im.imcore.listener;

import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

/**
 * Told by the IM core through OnConnectStatusChangedListenerSet; implementations are registered as services.
 */
public interface ConnectStatusListener {

    void onConnectStatusChanged(IMConnectionLayerStatus status);
}
