package com.nd.android.coresdk.conversation.model;

/**
 * A conversation of the IM core.
 */
public interface Conversation {
    String getConversationId();
}
