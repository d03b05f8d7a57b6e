/*
 * Keeps messages in a process-wide concurrent map keyed by local message id, and passes each one
 * through every service-loaded IMessageProcessor on the way in (beforeSaveToDb in save and update)
 * and on the way out (afterReadFromDb in each lookup that returns a message). Processors run as a
 * chain, each receiving the previous one's result, so their load order matters. Every lookup other
 * than by local id scans all kept values, so its cost grows with the number of messages.
 */
package com.nd.android.coresdk.message.db;

import android.util.Pair;

import com.nd.android.coresdk.message.impl.IMMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stored messages, by local message id (kept for the process: the core's database is not part of
 * this build).
 */
public final class MessageDao {
    /**
     * ConcurrentHashMap rejects null keys and values, so saving a message whose local id is null
     * throws NullPointerException.
     */
    private static final Map<String, IMMessage> sMessages = new ConcurrentHashMap<>();
    /** the registered processors see each message saved and read */
    private static final List<IMessageProcessor> sProcessors = new ArrayList<>();

    static {
        // ServiceLoader finds the implementations registered on the classpath; the list is filled
        // once, during class initialization, in the order they are found.
        for (IMessageProcessor processor : ServiceLoader.load(IMessageProcessor.class)) {
            sProcessors.add(processor);
        }
    }

    private MessageDao() {
    }

    /**
     * The stored object goes through the processors, but their result is only returned and never
     * written back to the map.
     */
    private static IMMessage read(IMMessage message) {
        for (IMessageProcessor processor : sProcessors) {
            message = processor.afterReadFromDb(message);
        }
        return message;
    }

    /**
     * The processed message is stored, keyed by its local id after processing; an existing entry
     * with that id is replaced.
     */
    public static void save(IMMessage message) {
        for (IMessageProcessor processor : sProcessors) {
            message = processor.beforeSaveToDb(message);
        }
        sMessages.put(message.getLocalMsgID(), message);
    }

    /**
     * The key check uses the incoming message's id; an id not already kept is ignored, and a kept
     * one has its whole entry replaced by the processed message.
     */
    public static void update(IMMessage message, String... columns) {
        if (sMessages.containsKey(message.getLocalMsgID())) {
            for (IMessageProcessor processor : sProcessors) {
                message = processor.beforeSaveToDb(message);
            }
            sMessages.put(message.getLocalMsgID(), message);
        }
    }

    public static void updateMessage(IMMessage message) {
        update(message);
    }

    public static void delete(IMMessage message) {
        sMessages.remove(message.getLocalMsgID());
    }

    public static IMMessage getMessage(String localMsgId) {
        // A null id returns null without a lookup, because ConcurrentHashMap.get(null) would
        // throw.
        IMMessage message = localMsgId == null ? null : sMessages.get(localMsgId);
        return message == null ? null : read(message);
    }

    /**
     * The stored messages of the local ids (those found).
     */
    public static List<IMMessage> queryByLocalIds(List<String> localMsgIds) {
        // Results follow the order of the given ids; unknown ids are skipped and repeated ids give
        // repeated entries.
        List<IMMessage> list = new ArrayList<>();
        for (String localMsgId : localMsgIds) {
            IMMessage message = getMessage(localMsgId);
            if (message != null) {
                list.add(message);
            }
        }
        return list;
    }

    /**
     * The message of the conversation sent at the given time, or null.
     */
    public static IMMessage getMessageByTime(String conversationId, long time) {
        // When several messages share the time, the first in the map's unspecified iteration order
        // wins; a null conversation id always gives null.
        for (IMMessage message : sMessages.values()) {
            if (message.getTime() == time && conversationId != null && conversationId.equals(message.getConversationId())) {
                return read(message);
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
                list.add(read(message));
            }
        }
        return list;
    }

    public static Set<String> getConversationIds() {
        Set<String> ids = new HashSet<>();
        for (IMMessage message : sMessages.values()) {
            if (message.getConversationId() != null) {
                ids.add(message.getConversationId());
            }
        }
        return ids;
    }

    public static List<IMMessage> getMessages(String conversationId) {
        List<IMMessage> list = new ArrayList<>();
        for (IMMessage message : sMessages.values()) {
            // Unlike getMessageByTime, a null conversationId throws here, because equals is called
            // on it.
            if (conversationId.equals(message.getConversationId())) {
                list.add(read(message));
            }
        }
        return list;
    }

    /**
     * Whether a message of the conversation with the server id (conversation id, msg id) is kept.
     */
    public static boolean isExist(Pair<String, Long> key) {
        for (IMMessage message : sMessages.values()) {
            // A msg id of 0 or less never matches, so messages without a server id are never
            // reported as existing.
            if (key.second > 0 && key.second == message.getMsgId() && key.first.equals(message.getConversationId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The kept message of the conversation with the sequence number (given by its sender), or null.
     */
    public static IMMessage getMessageBySeq(String conversationId, long msgSeq) {
        for (IMMessage message : sMessages.values()) {
            // A null conversationId throws; if several messages share the sequence number, the
            // first in iteration order is returned.
            if (message.getMsgSeq() == msgSeq && conversationId.equals(message.getConversationId())) {
                return read(message);
            }
        }
        return null;
    }
}
