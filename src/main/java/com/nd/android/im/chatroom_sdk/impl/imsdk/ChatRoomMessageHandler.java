package com.nd.android.im.chatroom_sdk.impl.imsdk;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageReceiver.MessageHandlerRegistry;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * Handles the messages of the chat room conversations: their sender is told by the room's
 * identity and they are not stored (ChatRoomMessageDecorator).
 */
public class ChatRoomMessageHandler implements MessageHandlerRegistry.MessageHandler {
    @Override
    public int getConversationType() {
        return EntityGroupType.CHATROOM.getValue();
    }

    @Override
    public void handle(IMMessage message) {
        message.setDecorator(new ChatRoomMessageDecorator(message));
    }
}
