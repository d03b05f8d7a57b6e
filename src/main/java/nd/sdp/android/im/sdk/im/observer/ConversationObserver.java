/*
 * Callback contract for one conversation's messages: each method reports a received, sent,
 * recalled or deleted ISDPMessage, and the deletion also carries an errMsg string.
 */
package nd.sdp.android.im.sdk.im.observer;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Told about the messages of one conversation.
 */
public interface ConversationObserver {
    void onMessageReceived(ISDPMessage message);

    void onMessageSend(ISDPMessage message);

    void onMessageRecalled(ISDPMessage message);

    void onMessageDeleted(ISDPMessage message, String errMsg);
}
