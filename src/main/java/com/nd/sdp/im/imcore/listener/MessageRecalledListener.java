package com.nd.sdp.im.imcore.listener;

import com.nd.sdp.im.imcore.model.IMMessage2;

/**
 * Told by the IM core through OnMessageRecalledListenerSet; implementations are registered as services.
 */
public interface MessageRecalledListener {

    void onResponse(IMMessage2 message, String convId);
}
