/*
 * Resolves SDK conversations in three steps. It looks in the SDK cache first, then asks the core
 * manager for its live conversation. If neither has one, it falls back to the stored row, which is
 * rebuilt as a new core conversation and given to the core before it is wrapped.
 * createConversation runs that same lookup first and only asks the core to create a conversation
 * when nothing exists yet.
 */
package nd.sdp.android.im.core.im.conversation;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.db.ConversationDbHelper;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.model.Conversation;

import nd.sdp.android.im.sdk.im.conversation.Conversation2;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * The SDK's conversations: the one made already, else one made around the core's conversation of
 * that id (known to the core or stored).
 */
public final class ConversationManager {

    private ConversationManager() {
    }

    public static Conversation2 getConversation(String conversationId) {
        if (conversationId == null) {
            return null;
        }
        ConversationImpl impl = ConversationCache.getConversation(conversationId);
        if (impl != null) {
            return impl;
        }
        com.nd.android.coresdk.conversation.ConversationManager core =
                Instance.get(com.nd.android.coresdk.conversation.ConversationManager.class);
        Conversation conversation = core.getConversation(conversationId);
        // No core conversation, or one of another class, counts as unknown; a stored row alone is
        // enough to rebuild it.
        if (!(conversation instanceof IMConversationImpl)) {
            if (ConversationDbHelper.query(conversationId) == null) {
                return null;
            }
            conversation = new IMConversationImpl(conversationId);
            core.addConversation(conversation);
        }
        return ConversationConverter.convert(conversation);
    }

    /**
     * A new conversation with the contact, made by the core (through the creator registered for
     * its entity group type) and stored with its entity.
     */
    public static Conversation2 createConversation(String conversationId, String chatterUri,
                                                   EntityGroupType type, MessageEntity entity) {
        // An existing conversation is returned as it is, so the chatter uri, type and entity
        // passed in are ignored for it.
        Conversation2 existing = getConversation(conversationId);
        if (existing != null) {
            return existing;
        }
        Conversation conversation = Instance.get(com.nd.android.coresdk.conversation.ConversationManager.class)
                .createConversation(conversationId, chatterUri, type.getValue());
        // If the core's creator gives no IMConversationImpl, null is returned and nothing is
        // stored or wrapped.
        if (!(conversation instanceof IMConversationImpl)) {
            return null;
        }
        IMConversationImpl core = (IMConversationImpl) conversation;
        // Without an entity, the bean keeps whatever entity group value the core gave it.
        if (entity != null) {
            core.getBean().setEntityGroupValue(entity.getValue());
        }
        // The conversation is saved before conversion, so the stored row already carries the
        // entity value.
        ConversationDbHelper.update(core);
        return ConversationConverter.convert(core);
    }
}
