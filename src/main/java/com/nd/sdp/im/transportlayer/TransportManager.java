/*
 * Connection control of the transport layer: connect, disconnect, and the current connection
 * status.
 */
package com.nd.sdp.im.transportlayer;

import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

/**
 * 消息传输层连接操作
 */
public interface TransportManager {
    void connect();

    void disconnect();

    boolean isConnected();

    IMConnectionLayerStatus getConnectionStatus();
}
