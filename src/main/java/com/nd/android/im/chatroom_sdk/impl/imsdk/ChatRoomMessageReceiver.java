package com.nd.android.im.chatroom_sdk.impl.imsdk;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.model.Conversation;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageReceiver.AbstractMessageReceiver;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * Receives the messages of the chat rooms into the room's conversation; a message of a room that
 * has no conversation here is dropped.
 */
public class ChatRoomMessageReceiver extends AbstractMessageReceiver {
    @Override
    public int getConversationType() {
        return EntityGroupType.CHATROOM.getValue();
    }

    @Override
    public boolean isValid(IMMessage message) {
        return message.getConversationType() == getConversationType();
    }

    @Override
    protected Conversation getConversation(IMMessage message) {
        return Instance.get(ConversationManager.class).getConversation(message.getConversationId());
    }
}
