package com.nd.android.coresdk.conversation.interfaces;

import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;

/**
 * Makes the conversations of one entity group (such as the chat rooms).
 */
public interface ConversationCreator {
    int getConversationType();

    IMConversationImpl createConversation(ConversationBean bean);
}
