package com.nd.android.coresdk.conversation.impl;

import com.nd.android.coresdk.conversation.model.Conversation;
import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * The core's conversation: its id and the messages sent in it.
 */
public class IMConversationImpl implements Conversation {
    protected final String mConversationId;

    public IMConversationImpl(String conversationId) {
        mConversationId = conversationId;
    }

    @Override
    public String getConversationId() {
        return mConversationId;
    }

    /**
     * Called when a message left in "sending" is found failed.
     */
    public void resetMessageStatus(IMMessage message) {
    }
}
