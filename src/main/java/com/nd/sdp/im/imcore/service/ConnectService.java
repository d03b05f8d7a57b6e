package com.nd.sdp.im.imcore.service;

import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

/**
 * The IM connection: log a user in and out, its status.
 */
public interface ConnectService {
    void login(long uid, String token);

    void logout();

    IMConnectionLayerStatus getStatus();
}
