package com.nd.android.coresdk.message.messageReceiver;

import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * Receives the messages of the conversations of one type (entity group) that it takes as its own.
 */
public interface MessageReceiver {
    int getConversationType();

    boolean isValid(IMMessage message);

    void onReceiveMessage(IMMessage message);
}
