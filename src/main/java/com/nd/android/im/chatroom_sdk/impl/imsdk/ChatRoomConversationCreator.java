package com.nd.android.im.chatroom_sdk.impl.imsdk;

import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.ConversationCreator;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * Makes the chat rooms' conversations: the room is the chatter, so there is no chatter info to
 * request; the SDK wraps it as a ChatRoomConversation (its registered class).
 */
public class ChatRoomConversationCreator implements ConversationCreator {
    @Override
    public int getConversationType() {
        return EntityGroupType.CHATROOM.getValue();
    }

    @Override
    public IMConversationImpl createConversation(ConversationBean bean) {
        if (bean == null) {
            return null;
        }
        bean.setEntityGroupType(getConversationType());
        return new IMConversationImpl(bean);
    }
}
