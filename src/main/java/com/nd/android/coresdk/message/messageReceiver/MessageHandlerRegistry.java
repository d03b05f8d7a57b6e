package com.nd.android.coresdk.message.messageReceiver;

import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.android.coresdk.message.impl.IMMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The message handlers, by conversation type (entity group); a later one of the same type
 * replaces the earlier. The core hands each received message of the type to its handler first.
 */
public class MessageHandlerRegistry implements SingleInstantiatable {
    private final Map<Integer, MessageHandler> mHandlers = new ConcurrentHashMap<>();

    public void registerHandler(int conversationType, MessageHandler handler) {
        mHandlers.put(conversationType, handler);
    }

    /** Registers the handler for the conversation type it names. */
    public void register(MessageHandler handler) {
        registerHandler(handler.getConversationType(), handler);
    }

    public MessageHandler getHandler(int conversationType) {
        return mHandlers.get(conversationType);
    }

    /**
     * Handles the messages of the conversations of one type (such as the chat rooms).
     */
    public interface MessageHandler {
        int getConversationType();

        /** A received message of the type, before the core or its receiver takes it. */
        void handle(IMMessage message);
    }
}
