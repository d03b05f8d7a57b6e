package com.nd.android.coresdk.conversation;

import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.model.Conversation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The conversations known to the core, by id.
 */
public class ConversationManager implements SingleInstantiatable {
    private final Map<String, Conversation> mConversations = new ConcurrentHashMap<>();

    public Conversation getConversation(String conversationId) {
        return conversationId == null ? null : mConversations.get(conversationId);
    }

    /**
     * The conversation if it is known (no lookup elsewhere).
     */
    public Conversation findConversation(String conversationId) {
        return getConversation(conversationId);
    }

    public void addConversation(Conversation conversation) {
        mConversations.put(conversation.getConversationId(), conversation);
    }

    /**
     * Reads the kept conversations' beans again from the store (after a change made elsewhere).
     */
    public void refresh() {
        for (Conversation conversation : mConversations.values()) {
            if (conversation instanceof IMConversationImpl) {
                ((IMConversationImpl) conversation).reloadBean();
            }
        }
    }
}
