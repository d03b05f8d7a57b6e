package com.nd.android.coresdk.message.sender;

import java.io.Serializable;

/**
 * The way a message body is sent (normal, notify, response).
 */
public interface MessageSender extends Serializable {
}
