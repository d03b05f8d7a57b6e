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
