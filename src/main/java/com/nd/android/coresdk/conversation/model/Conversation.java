/*
 * Identifies a conversation by its id and chatter URI; send and delete report their outcome as a
 * boolean.
 */
package com.nd.android.coresdk.conversation.model;

import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * A conversation of the IM core.
 */
public interface Conversation {
    String getConversationId();

    String getChatterURI();

    boolean sendMessage(IMMessage message);

    boolean deleteMessage(IMMessage message);
}
