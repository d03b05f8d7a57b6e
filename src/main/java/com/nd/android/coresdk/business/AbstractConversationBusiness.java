/*
 * Base for business objects bound to one conversation. The constructor casts the given
 * Conversation to IMConversationImpl and keeps its bean, so subclasses read the conversation id
 * from that bean on every call.
 */
package com.nd.android.coresdk.business;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.model.Conversation;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;

/**
 * <p>与参数Conversation强相关的Business抽象类</p>
 */
@Keep
public abstract class AbstractConversationBusiness implements Business {
    private ConversationBean mBean;

    public AbstractConversationBusiness(@NonNull Conversation conversation) {
        // A Conversation that is not an IMConversationImpl throws ClassCastException here.
        this.mBean = ((IMConversationImpl) conversation).getBean();
    }

    protected String getConversationId() {
        return mBean.getConversationId();
    }
}
