package com.nd.sdp.im.transportlayer;

/**
 * Where the IM server is.
 */
public interface TransportConfigManager {
    String getHost();

    int getPort();
}
