/*
 * Common receive pipeline for incoming messages. onReceiveMessage gets the conversation from the
 * subclass's getConversation, marks the user's own messages read, posts an inbox event, and then
 * stores the message unless a matching local copy already exists. A message that gets past the
 * database step updates its conversation and is acknowledged to the server. It is also dispatched
 * to listeners when it is one that is saved to the database. A duplicate returns before any of
 * these steps.
 */
package com.nd.android.coresdk.message.messageReceiver;

import androidx.annotation.Keep;

import com.nd.android.coresdk.conversation.model.Conversation;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.MessageConverter;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.consumer.ConsumerRegistry;
import com.nd.android.coresdk.message.db.MessageDao;
import com.nd.android.coresdk.message.db.MessageDeleter;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.transportLayer.request.IMAckPoster;
import com.nd.sdp.android.proxylayer.log.AutoResendLogger;
import imsdk.core.biz.app.inbox.event.InboxMessageEvent;

@Keep
public abstract class AbstractMessageReceiver implements MessageReceiver {
    private void processInbox(IMMessage msg) {
        InboxMessageEvent inboxEvent = new InboxMessageEvent(msg);
        ConsumerRegistry.getInstance().post(msg, inboxEvent);
    }

    /**
     * Returns true when the message is abandoned as a duplicate. Returns false when it was saved
     * or does not go to the database. Two cases count as duplicates: a local row matching the
     * mapped message, and an own message from platform type 3 with a positive sequence when a
     * local row already has the same conversation id and sequence.
     */
    private boolean processMessageDb(IMMessage innerOb,IMConversationImpl conv,String replaceId){
        if (innerOb.isSaveDb()) {
            //需要存数据库的消息才存
            boolean exist = MessageDao.isExist(ReceivedMessageMapper.map(innerOb));
            if (exist) {
                AutoResendLogger.e("abandon message", "[message msgId =" + innerOb.getMsgId() + ",replaceId = " + innerOb.getReplaceId() + ",time =" + innerOb.getTime() + "]");
                MessageConverter.onMessageAbandoned(innerOb, "exist local message on " + getClass().getSimpleName());
                return true;
            }

            //自己在平台类型为3的端发出的消息
            if (innerOb.isFromSelf() && innerOb.getPlatformType() == 3
                    && innerOb.getMsgSeq()>0) {
                //检查是否存在本地的同一消息序列的消息，如果存在就按状态更新时间戳
                IMMessage existObj = MessageDao.getMessageBySeq(innerOb.getConversationId(), innerOb.getMsgSeq());
                if (existObj != null) {
                    // Only a local copy with status 1 or 2 takes the incoming time and msgId and
                    // is passed to handleSendResult with 3. Any other status leaves the local row
                    // unchanged, but the incoming copy is still abandoned.
                    if (existObj.getStatus() == 1 || existObj.getStatus() == 2) {
                        existObj.setTime(innerOb.getTime());
                        existObj.setMsgId(innerOb.getMsgId());
                        MessageConverter.handleSendResult(3, existObj, conv);
                    }
                    MessageConverter.onMessageAbandoned(innerOb, "exist local message on " + getClass().getSimpleName());
                    return true;
                }
            }
            saveMessageOnReceived(innerOb, replaceId);
        }
        return false;
    }

    /**
     * 判断消息是否需要设定为已读
     * @param msg 消息对象
     * @param conv 消息所在会话
     */
    private void setRead(IMMessage msg,Conversation conv) {
        //判断消息是否需要设定为已读
        if (msg.isFromSelf()) {
            //特定会话中来自其他平台类型的消息，不去主动设定已读状态
            if (msg.getPlatformType() != 3
                    && "281474976720003".equals(conv.getChatterURI()))
                return;

            // Messages from others are never changed here. Own messages are marked read unless
            // they come from a platform type other than 3 in the conversation with that fixed
            // chatter URI.
            msg.setRead(true);
        }
    }

    @Override
    public void onReceiveMessage(IMMessage message) {
        if (message == null)
            return;


        Conversation conv = getConversation(message);
        if (conv == null)
            return;

        // setRead runs before the inbox post and the database step, so the posted and stored
        // message already carries the read flag.
        setRead(message,conv);


        //在保存入库之间取出替换Id
        String replaceId = message.getLocalMsgID();

        //处理消息收件箱
        processInbox(message);


        //入库
        IMConversationImpl innerConv = (IMConversationImpl) conv;
        if(processMessageDb(message,innerConv,replaceId)){
            return;
        }

        //更新会话
        innerConv.onMessageReceived(message);
        //通知外部，收到消息
        if (message.isSaveDb()) {
            // Messages that are not saved to the database still update the conversation and are
            // acknowledged, but listeners are not notified.
            MessageDispatcher.instance.onMessageReceived(message);
        }

        //使用回执接口，向服务器发送已达回执
        IMAckPoster.INSTANCE.ackMessage(message);
    }

    /**
     * The temporary local copy of the message is deleted first, and then the message is stored.
     */
    protected void saveMessageOnReceived(IMMessage msg,String replaceId) {
        // 删除本端临时Id的数据
        MessageDeleter.deleteTempMessage(msg);

        // The temporary-id row is deleted before this save, so the local temporary copy is not
        // kept alongside the received one.
        MessageDao.save(msg);
    }

    /**
     * Subclasses choose the conversation. Returning null makes onReceiveMessage drop the message
     * before the read flag, inbox, storage or acknowledgement.
     */
    protected abstract Conversation getConversation(IMMessage msg);
}
