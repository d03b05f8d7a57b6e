package nd.sdp.android.im.core.im.conversation;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;

/**
 * The SDK's conversation of a conversation id the core knows.
 */
public final class ConversationImplProvider {

    private ConversationImplProvider() {
    }

    /**
     * Null when the core does not know the conversation.
     */
    public static ConversationImpl getConversationImpl(String conversationId) {
        ConversationImpl impl = ConversationCache.getConversation(conversationId);
        if (impl != null) {
            return impl;
        }
        return ConversationConverter.convert(Instance.get(ConversationManager.class).getConversation(conversationId));
    }
}
