package com.nd.android.coresdk.message.db;

import com.nd.android.coresdk.message.impl.IMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stored messages, by local message id (kept for the process: the core's database is not part of
 * this build).
 */
public final class MessageDao {
    private static final Map<String, IMMessage> sMessages = new ConcurrentHashMap<>();

    private MessageDao() {
    }

    public static void save(IMMessage message) {
        sMessages.put(message.getLocalMsgID(), message);
    }

    public static void update(IMMessage message, String... columns) {
        if (sMessages.containsKey(message.getLocalMsgID())) {
            sMessages.put(message.getLocalMsgID(), message);
        }
    }

    public static void updateMessage(IMMessage message) {
        update(message);
    }

    public static void delete(IMMessage message) {
        sMessages.remove(message.getLocalMsgID());
    }

    /**
     * The message of the conversation sent at the given time, or null.
     */
    public static IMMessage getMessageByTime(String conversationId, long time) {
        for (IMMessage message : sMessages.values()) {
            if (message.getTime() == time && conversationId != null && conversationId.equals(message.getConversationId())) {
                return message;
            }
        }
        return null;
    }

    /**
     * The messages left sending (1) or failed (2).
     */
    public static List<IMMessage> getResendMessages() {
        List<IMMessage> list = new ArrayList<>();
        for (IMMessage message : sMessages.values()) {
            if (message.getStatus() == 1 || message.getStatus() == 2) {
                list.add(message);
            }
        }
        return list;
    }

    public static List<IMMessage> getMessages(String conversationId) {
        List<IMMessage> list = new ArrayList<>();
        for (IMMessage message : sMessages.values()) {
            if (conversationId.equals(message.getConversationId())) {
                list.add(message);
            }
        }
        return list;
    }
}
