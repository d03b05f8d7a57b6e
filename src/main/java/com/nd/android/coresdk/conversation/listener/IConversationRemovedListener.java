package com.nd.android.coresdk.conversation.listener;

/**
 * Told when a conversation is removed.
 */
public interface IConversationRemovedListener {

    void remove(String conversationId);
}
