package com.nd.android.coresdk.message.interceptor;

import com.nd.android.coresdk.conversation.model.Conversation;
import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * Sees a message before it is sent (registered as a service); the higher priority sees it first.
 */
public interface MessageInterceptor {
    /** null or CONTINUE lets the message go on. */
    InterceptResult intercept(Conversation conversation, IMMessage message);

    int getPriority();
}
