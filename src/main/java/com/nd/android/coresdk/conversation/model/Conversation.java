package com.nd.android.coresdk.conversation.model;

import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * A conversation of the IM core.
 */
public interface Conversation {
    String getConversationId();

    void sendMessage(IMMessage message);

    void deleteMessage(IMMessage message);
}
