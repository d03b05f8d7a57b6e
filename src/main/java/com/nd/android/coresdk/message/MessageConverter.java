package com.nd.android.coresdk.message;

import android.util.Log;

import com.nd.android.coresdk.message.factory.MessageFactory;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.db.MessageDao;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.network.history.MessageData;
import com.nd.android.coresdk.message.send.PendingMessageRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the header text of a message ("name:value" lines) into a map, and applies send results to
 * the stored message.
 */
public final class MessageConverter {
    private static final long MAX_AGENT_ID = 4222124650659840L;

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
     * The core's message made from one the transport received (origin: 1 online, 2 offline,
     * 3 complete), or null when its content gives none.
     */
    public static IMMessage convert(com.nd.sdp.im.imcore.model.ChatMessage chatMessage, int origin) {
        IMMessage message = MessageFactory.createMessage(chatMessage.getSendContent(), chatMessage.getSender(),
                chatMessage.getMsgId(), chatMessage.getTime(), chatMessage.getInboxMsgId(),
                chatMessage.getConversationId(), false, chatMessage.getConversationType());
        if (message != null) {
            message.setMessageOrigin(origin);
        }
        return message;
    }

    /**
     * The core's message made from one of a history answer of the conversation.
     */
    public static IMMessage convert(MessageData data, String conversationId, int entityGroupValue) {
        IMMessage message = MessageFactory.createMessage(data.getContent(), data.getSender(), data.getMsgId(),
                data.getTime(), 0L, conversationId, true, entityGroupValue);
        if (message != null) {
            message.setMessageOrigin(5);
        }
        return message;
    }

    /**
     * A recalled message is no longer waiting to be sent again.
     */
    public static void processRecalledMessage(IMMessage message) {
        Instance.get(PendingMessageRegistry.class).remove(message.getLocalMsgID());
    }

    /**
     * Whether the id is a group's: a number above the ids of people (up to 481036337151) and of
     * service accounts (up to 4222124650659840).
     */
    public static boolean isGroupId(String id) {
        try {
            return Long.parseLong(id) > MAX_AGENT_ID;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The server's message time (milliseconds) in seconds, as login times are kept.
     */
    public static long convertTime(long timeStamp) {
        return timeStamp / 1000;
    }

    /**
     * Stores the message's changed state (its extensions while it uploads) and tells the observers.
     */
    public static void updateMessage(int reason, IMMessage message, IMConversationImpl conversation) {
        MessageDao.updateMessage(message);
        MessageDispatcher.instance.onMessageSend(message);
    }

    /**
     * The message is handled here rather than sent (a local-only one): it takes the status as its
     * send result.
     */
    public static void processMessage(int status, IMMessage message, IMConversationImpl conversation) {
        handleSendResult(status, message, conversation);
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

    /**
     * A received message is dropped (one already kept): only logged.
     */
    public static void onMessageAbandoned(IMMessage message, String reason) {
        Log.w("MessageConverter", "abandoned " + message.getConversationId() + "/" + message.getMsgId() + ": " + reason);
    }

    /**
     * A received message no receiver takes: not kept, told or acked; only logged.
     */
    public static void markUnhandled(IMMessage message, String reason) {
        Log.w("MessageConverter", "unhandled " + message.getConversationId() + "/" + message.getMsgId() + ": " + reason);
    }

    /**
     * Whether the user blocked the contact; the program keeps no block list, so none is.
     */
    public static boolean isBlocked(String uri) {
        return false;
    }
}
