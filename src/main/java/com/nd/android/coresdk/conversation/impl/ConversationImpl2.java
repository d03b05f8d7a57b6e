package com.nd.android.coresdk.conversation.impl;

import com.nd.android.coresdk.conversation.ConversationBean;

/**
 * The conversation a contact type or the P2P creator makes from a bean.
 */
public class ConversationImpl2 extends IMConversationImpl {

    public ConversationImpl2(ConversationBean bean) {
        super(bean);
    }
}
