package com.nd.android.coresdk.message.messageCreator;

import com.nd.android.coresdk.message.interfaces.ChatMessage;

/**
 * A message builder ready to build.
 */
public interface IMessageBuilder {
    ChatMessage build();
}
