package com.nd.android.coresdk.message.parse.api;

import com.nd.android.coresdk.message.body.interfaces.IMessageBody;

/**
 * Makes the body of one content type from the received content.
 */
public interface BodyParser<T extends IMessageBody> {
    String getContentType();

    T parseBody(String content);
}
