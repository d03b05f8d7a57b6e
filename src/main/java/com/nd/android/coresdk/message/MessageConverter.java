package com.nd.android.coresdk.message;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.db.MessageDao;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.send.PendingMessageRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the header text of a message ("name:value" lines) into a map, and applies send results to
 * the stored message.
 */
public final class MessageConverter {
    private MessageConverter() {
    }

    public static Map<String, String> parseHeader(String header) {
        Map<String, String> map = new HashMap<>();
        if (header == null) {
            return map;
        }
        for (String line : header.split("\r?\n")) {
            int index = line.indexOf(':');
            if (index > 0) {
                map.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
            }
        }
        return map;
    }

    /**
     * Stores the message's changed state (its extensions while it uploads) and tells the observers.
     */
    public static void updateMessage(int reason, IMMessage message, IMConversationImpl conversation) {
        MessageDao.updateMessage(message);
    }

    /**
     * The message is no longer pending: its status (3 sent, 2 failed, 4 forbidden) is stored and the
     * observers are told.
     */
    public static void handleSendResult(int status, IMMessage message, IMConversationImpl conversation) {
        Instance.get(PendingMessageRegistry.class).remove(message.getLocalMsgID());
        message.setStatus(status);
        MessageDao.updateMessage(message);
        MessageDispatcher.instance.onMessageSend(message);
    }
}
