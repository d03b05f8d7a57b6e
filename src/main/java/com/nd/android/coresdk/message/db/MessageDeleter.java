package com.nd.android.coresdk.message.db;

import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * Deletes a stored message (a recalled one) by its local id.
 */
public final class MessageDeleter {
    private MessageDeleter() {
    }

    public static void deleteByLocalMsgId(String localMsgId) {
        IMMessage message = MessageDao.getMessage(localMsgId);
        if (message != null) {
            MessageDao.delete(message);
        }
    }

    /**
     * Deletes the copy kept under the received message's local id (the one this device kept while
     * sending it).
     */
    public static void deleteTempMessage(IMMessage message) {
        deleteByLocalMsgId(message.getLocalMsgID());
    }
}
