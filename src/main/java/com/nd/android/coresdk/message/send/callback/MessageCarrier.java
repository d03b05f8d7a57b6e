/*
 * Holds no state and groups only the callback through which the message being sent is handed over.
 */
package com.nd.android.coresdk.message.send.callback;

import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * 发送过程中携带消息的回调
 */
public final class MessageCarrier {
    private MessageCarrier() {
    }

    /**
     * 能给出正在发送的消息的回调
     */
    public interface MessageProvider {
        IMMessage getMessage();
    }
}
