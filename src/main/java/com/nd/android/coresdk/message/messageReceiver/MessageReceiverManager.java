package com.nd.android.coresdk.message.messageReceiver;

import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.android.coresdk.message.impl.IMMessage;

import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The message receivers, by conversation type: the registered services first, then those given
 * to registerReceiver (a later one of the same type replaces the earlier).
 */
public class MessageReceiverManager implements SingleInstantiatable {
    private final Map<Integer, MessageReceiver> mReceivers = new ConcurrentHashMap<>();

    public MessageReceiverManager() {
        for (MessageReceiver receiver : ServiceLoader.load(MessageReceiver.class)) {
            registerReceiver(receiver.getConversationType(), receiver);
        }
    }

    public void registerReceiver(int conversationType, MessageReceiver receiver) {
        mReceivers.put(conversationType, receiver);
    }

    /**
     * The receiver of the message's conversation type that takes it, or null (the core then
     * receives it itself).
     */
    public MessageReceiver getReceiver(IMMessage message) {
        MessageReceiver receiver = mReceivers.get(message.getConversationType());
        return receiver != null && receiver.isValid(message) ? receiver : null;
    }
}
