package com.nd.android.coresdk.conversation;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.android.coresdk.conversation.cache.ConversationCacheUpdater;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.impl.creator.ConversationCreatorRegistry;
import com.nd.android.coresdk.conversation.interfaces.ConversationCreator;
import com.nd.android.coresdk.message.db.MessageDao;
import com.nd.android.coresdk.conversation.model.Conversation;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The conversations known to the core, by id.
 */
public class ConversationManager implements SingleInstantiatable {
    private final Map<String, Conversation> mConversations = new ConcurrentHashMap<>();

    public static ConversationManager getInstance() {
        return Instance.get(ConversationManager.class);
    }

    public Conversation getConversation(String conversationId) {
        return conversationId == null ? null : mConversations.get(conversationId);
    }

    /**
     * The conversation if it is known (no lookup elsewhere).
     */
    public Conversation findConversation(String conversationId) {
        return getConversation(conversationId);
    }

    /**
     * The conversation with the chatter (a contact's or group's uri) of the entity group type, or null.
     */
    public Conversation getConversation(String chatterUri, int entityGroupType) {
        for (Conversation conversation : mConversations.values()) {
            if (conversation instanceof IMConversationImpl) {
                ConversationBean bean = ((IMConversationImpl) conversation).getBean();
                if (bean.getEntityGroupType() == entityGroupType && chatterUri != null && chatterUri.equals(bean.getChatterURI())) {
                    return conversation;
                }
            }
        }
        return null;
    }

    /**
     * Makes the conversation with the chatter; without a conversation id the chatter's uri is its id.
     */
    public Conversation createConversation(String conversationId, String chatterUri, int entityGroupType) {
        String id = conversationId == null ? chatterUri : conversationId;
        ConversationBean bean = new ConversationBean(id);
        bean.setChatterURI(chatterUri);
        bean.setEntityGroupType(entityGroupType);
        ConversationCreator creator = Instance.get(ConversationCreatorRegistry.class).getCreator(entityGroupType);
        IMConversationImpl conversation = creator == null ? new IMConversationImpl(bean) : creator.createConversation(bean);
        if (conversation != null) {
            addConversation(conversation);
        }
        return conversation;
    }

    /**
     * The conversations of the stored messages that are not known yet are made.
     */
    public void fetchConversations() {
        for (String conversationId : MessageDao.getConversationIds()) {
            if (getConversation(conversationId) == null) {
                ConversationCacheUpdater.update(new IMConversationImpl(conversationId));
            }
        }
    }

    /**
     * The messages missed while offline are in: their conversations are made.
     */
    public void onOfflineSyncFinished() {
        fetchConversations();
    }

    public Collection<Conversation> getConversations() {
        return mConversations.values();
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
