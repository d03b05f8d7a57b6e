package com.nd.android.im.chatroom_sdk.impl.imsdk.processor;

import android.content.Context;

import com.nd.sdp.im.imcore.processor.MessageProcessor;

/**
 * Processor of the chat room's quit packets (the business packet type it is registered with).
 */
public class ChatRoomQuitProcessor implements MessageProcessor {
    private final Context mContext;
    private final int mType;

    public ChatRoomQuitProcessor(Context context, int type) {
        mContext = context;
        mType = type;
    }

    @Override
    public int getProcessorType() {
        return mType;
    }
}
