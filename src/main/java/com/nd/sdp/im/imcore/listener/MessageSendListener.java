package com.nd.sdp.im.imcore.listener;

import com.nd.sdp.im.imcore.model.IMMessage2;

/**
 * Told by the IM core through OnMessageSendListenerSet; implementations are registered as services.
 */
public interface MessageSendListener {

    void onFail(IMMessage2 msg);

    void onForbidden(IMMessage2 msg);

    void onSuccess(IMMessage2 msg, long seq, long msgSeq);
}
