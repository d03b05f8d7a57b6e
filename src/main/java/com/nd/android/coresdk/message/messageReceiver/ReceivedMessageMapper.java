package com.nd.android.coresdk.message.messageReceiver;

import android.util.Pair;

import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * The key a received message is kept under: its conversation id and its server id.
 */
final class ReceivedMessageMapper {
    private ReceivedMessageMapper() {
    }

    static Pair<String, Long> map(IMMessage message) {
        return Pair.create(message.getConversationId(), message.getMsgId());
    }
}
