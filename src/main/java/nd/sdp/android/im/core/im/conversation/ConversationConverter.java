package nd.sdp.android.im.core.im.conversation;

import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.model.Conversation;

/**
 * The SDK's conversation around a core conversation.
 */
public final class ConversationConverter {

    private ConversationConverter() {
    }

    /**
     * The one made already, else a new one; null for no (or a foreign) core conversation.
     */
    public static ConversationImpl convert(Conversation conversation) {
        if (!(conversation instanceof IMConversationImpl)) {
            return null;
        }
        ConversationImpl impl = ConversationCache.getConversation(conversation.getConversationId());
        return impl != null ? impl : ConversationFactory.create((IMConversationImpl) conversation);
    }
}
