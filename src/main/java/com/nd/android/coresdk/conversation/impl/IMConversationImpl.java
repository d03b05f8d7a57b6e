package com.nd.android.coresdk.conversation.impl;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.model.Conversation;
import com.nd.android.coresdk.message.db.MessageDao;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.send.PendingMessageRegistry;

/**
 * The core's conversation: its id, the messages kept for it and how far they are read.
 */
public class IMConversationImpl implements Conversation {
    protected final String mConversationId;
    private long mReadSeq;
    private String mEntityGroupId;

    public IMConversationImpl(String conversationId) {
        mConversationId = conversationId;
    }

    @Override
    public String getConversationId() {
        return mConversationId;
    }

    /**
     * 会话文件所属的服务端实体组 id
     */
    public String getEntityGroupId() {
        return mEntityGroupId;
    }

    public void setEntityGroupId(String entityGroupId) {
        mEntityGroupId = entityGroupId;
    }

    /**
     * Keeps the message as sending (status 1) until the send result comes.
     */
    @Override
    public void sendMessage(IMMessage message) {
        message.setConversationId(mConversationId);
        message.setStatus(1);
        Instance.get(PendingMessageRegistry.class).add(message.getLocalMsgID());
        MessageDao.save(message);
    }

    @Override
    public void deleteMessage(IMMessage message) {
        Instance.get(PendingMessageRegistry.class).remove(message.getLocalMsgID());
        MessageDao.delete(message);
    }

    /**
     * Called when a message left in "sending" is found failed.
     */
    public void resetMessageStatus(IMMessage message) {
        Instance.get(PendingMessageRegistry.class).remove(message.getLocalMsgID());
    }

    /**
     * Marks the messages up to the read cursor (read on another device) as read.
     */
    public void syncReadMessage(long readSeq) {
        if (readSeq <= mReadSeq) {
            return;
        }
        mReadSeq = readSeq;
        for (IMMessage message : MessageDao.getMessages(mConversationId)) {
            if (!message.isRead() && message.getMsgId() <= readSeq) {
                message.setRead(true);
                MessageDao.updateMessage(message);
            }
        }
    }

    public void onMessageRecalled(IMMessage message) {
        MessageDao.updateMessage(message);
    }

    public void onMessageFlagUpdate(IMMessage message, int oldFlag, int result, String errorMsg) {
        MessageDao.updateMessage(message);
    }
}
