package com.nd.android.im.chatroom_sdk.impl.imsdk;

import com.nd.android.coresdk.message.messageReceiver.MessageHandlerRegistry;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * Handles the messages of the chat room conversations.
 */
public class ChatRoomMessageHandler implements MessageHandlerRegistry.MessageHandler {
    @Override
    public int getConversationType() {
        return EntityGroupType.CHATROOM.getValue();
    }
}
