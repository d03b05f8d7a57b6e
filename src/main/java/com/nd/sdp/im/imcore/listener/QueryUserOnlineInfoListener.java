package com.nd.sdp.im.imcore.listener;

import com.nd.sdp.im.transportlayer.aidl.outstream.IMOnlineInfo;

/**
 * Told by the IM core through OnQueryUserOnlineInfoListenerSet; implementations are registered as services.
 */
public interface QueryUserOnlineInfoListener {

    void onResponse(IMOnlineInfo onlineInfo);
}
