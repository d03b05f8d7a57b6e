/*
 * Base contact type whose type code, description, equality and hash all come from the ContactType
 * held in mContactType, which is UNKNOWN unless a subclass sets it. It builds a ConversationImpl2
 * for any non-null bean and orders types by getPriority. By default it reports priority 0 and
 * treats every id as invalid.
 */
package com.nd.android.coresdk.contact.impl;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import core.sdk.im.contact.type.spec.ContactTypeSpec;

import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.impl.ConversationImpl2;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;

@Keep
public abstract class BaseContactType implements ContactTypeSpec {
    ContactType mContactType;

    public BaseContactType() {
        mContactType = ContactType.UNKNOWN;
    }

    @Override
    public IMConversationImpl createConversation(ConversationBean conversationBean) {
        return conversationBean == null ? null : new ConversationImpl2(conversationBean);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Equality ignores the concrete subclass: two types holding the same ContactType are
        // equal, which matches hashCode.
        if (!(obj instanceof BaseContactType)) {
            return false;
        }

        BaseContactType contactType = (BaseContactType)obj;

        return mContactType == contactType.mContactType ? true : false;
    }

    @Override
    public String getDesc() {
        return mContactType.getDesc();
    }

    @Override
    public int getType() {
        return mContactType.getValue();
    }

    @Override
    public int hashCode() {
        return mContactType.hashCode();
    }

    // higher priority sorts first
    @Override
    public int compareTo(@NonNull ContactTypeSpec another) {
        // Ties return 0, so with the default priority every pair compares equal.
        if(getPriority() > another.getPriority()) {
            return -1;
        }else if(getPriority() == another.getPriority()) {
            return 0;
        }else {
            return 1;
        }
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isValid(String id) {
        return false;
    }
}
