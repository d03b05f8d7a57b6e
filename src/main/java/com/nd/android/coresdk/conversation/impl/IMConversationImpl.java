package com.nd.android.coresdk.conversation.impl;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.model.Conversation;
import com.nd.android.coresdk.message.MessageConverter;
import com.nd.android.coresdk.message.db.MessageDao;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interceptor.InterceptResult;
import com.nd.android.coresdk.message.interceptor.InterceptStatus;
import com.nd.android.coresdk.message.interceptor.MessageInterceptors;
import com.nd.android.coresdk.message.send.PendingMessageRegistry;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;

/**
 * The core's conversation: its id, the messages kept for it and how far they are read.
 */
public class IMConversationImpl implements Conversation {
    protected final String mConversationId;
    private final ConversationBean mBean;
    private String mEntityGroupId;

    public IMConversationImpl(String conversationId) {
        this(new ConversationBean(conversationId, conversationId, 0));
    }

    public IMConversationImpl(ConversationBean bean) {
        mBean = bean;
        mConversationId = bean.getConversationId();
    }

    public ConversationBean getBean() {
        return mBean;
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
        InterceptResult intercepted = MessageInterceptors.intercept(this, message);
        if (intercepted == null) {
            IMCore.instance.getMessageService().sendMessage(message);
        } else if (intercepted.getStatus() == InterceptStatus.FORBIDDEN) {
            MessageConverter.handleSendResult(4, message, this);
        }
    }

    /**
     * Asks the server to recall a sent message; false for one not sent yet.
     */
    public boolean recallMessage(IMMessage message) {
        if (message == null || message.getMsgId() <= 0) {
            return false;
        }
        IMCore.instance.getMessageService().recallMessage(message);
        return true;
    }

    /**
     * Marks the conversation read up to its latest message, here and on the server (the user's
     * other devices and the partner are told).
     */
    public void setAllMessagesRead() {
        long latest = 0;
        for (IMMessage message : MessageDao.getMessages(mConversationId)) {
            latest = Math.max(latest, message.getMsgId());
        }
        if (latest <= mBean.getLastReadMsgId()) {
            return;
        }
        syncReadMessage(latest);
        ConvReadCursor cursor = new ConvReadCursor();
        cursor.conversationId = mConversationId;
        cursor.readSeq = latest;
        cursor.messageSeq = latest;
        cursor.readTime = System.currentTimeMillis();
        IMCore.instance.getMessageService().markRead(cursor);
    }

    public String getChatterURI() {
        return mBean.getChatterURI();
    }

    public int getEntityGroupTypeValue() {
        return mBean.getEntityGroupValue();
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
        if (readSeq <= mBean.getLastReadMsgId()) {
            return;
        }
        mBean.setLastReadMsgId(readSeq);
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
