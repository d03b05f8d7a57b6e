package com.nd.sdp.im.imcore.listener;

import com.nd.sdp.im.imcore.model.IMMessage2;

/**
 * Told by the IM core through OnMessageFlagUpdatedListenerSet; implementations are registered as services.
 */
public interface MessageFlagListener {

    void onMessageFlagUpdated(IMMessage2 message, int index, String flagAdd);
}
