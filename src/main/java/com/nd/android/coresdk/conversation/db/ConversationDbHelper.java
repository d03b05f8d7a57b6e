package com.nd.android.coresdk.conversation.db;

import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stored conversations, by id (kept for the process, as MessageDao keeps the messages).
 */
public final class ConversationDbHelper {
    private static final Map<String, ConversationBean> sBeans = new ConcurrentHashMap<>();

    private ConversationDbHelper() {
    }

    /**
     * Saves the conversation's bean as it is now.
     */
    public static void update(IMConversationImpl conversation) {
        sBeans.put(conversation.getConversationId(), conversation.getBean());
    }

    /**
     * The stored bean of a conversation, or null.
     */
    public static ConversationBean query(String conversationId) {
        return conversationId == null ? null : sBeans.get(conversationId);
    }
}
