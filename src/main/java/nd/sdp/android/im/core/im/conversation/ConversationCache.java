package nd.sdp.android.im.core.im.conversation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The conversations of the SDK made so far, by id.
 */
public final class ConversationCache {
    private static final Map<String, ConversationImpl> sConversations = new ConcurrentHashMap<>();

    private ConversationCache() {
    }

    /**
     * The conversation if it was made, or null.
     */
    public static ConversationImpl getConversation(String conversationId) {
        return conversationId == null ? null : sConversations.get(conversationId);
    }

    static void put(ConversationImpl conversation) {
        sConversations.put(conversation.getConversationId(), conversation);
    }

    static void remove(String conversationId) {
        sConversations.remove(conversationId);
    }

    public static void clear() {
        sConversations.clear();
    }
}
