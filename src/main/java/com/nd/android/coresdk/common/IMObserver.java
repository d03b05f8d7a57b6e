package com.nd.android.coresdk.common;

import com.nd.android.coresdk.message.interfaces.ChatMessage;

/**
 * Told about the IM core's events: connection status, forced logout and the messages sent,
 * received, recalled, deleted or flagged.
 */
public interface IMObserver {
    void onIMConnectionStatusChanged(int status);

    void onForceOffLine();

    void onMessageReceived(ChatMessage message);

    void onMessageSend(ChatMessage message);

    void onMessageRecalled(ChatMessage message);

    void onMessageDeleted(ChatMessage message, String conversationId);

    void onMessageFlagChanged(ChatMessage message, int cmd, int flag, String extra);
}
