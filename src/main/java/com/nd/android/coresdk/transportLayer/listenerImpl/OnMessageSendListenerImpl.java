/*
 * Turns transport send callbacks into a status update on the SDK's own message. Fail, forbidden
 * and success each pass a fixed status code to one shared handler. The handler sets the status,
 * looks up the conversation and calls MessageConverter.handleSendResult.
 */
package com.nd.android.coresdk.transportLayer.listenerImpl;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.MessageConverter;
import com.nd.android.coresdk.message.body.impl.cnfMessageBody.BaseCNFBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.listener.MessageSendListener;
import com.nd.sdp.im.imcore.model.IMMessage2;
import com.nd.sdp.im.transportlayer.Utils.TplLog;

/**
 * 消息发送
 */
@Keep
@Service(MessageSendListener.class)
public class OnMessageSendListenerImpl implements MessageSendListener {
    @Override
    public void onFail(@NonNull IMMessage2 imMessage) {
        onMessageSendResult(imMessage, 2);
    }

    @Override
    public void onForbidden(@NonNull IMMessage2 imMessage) {
        onMessageSendResult(imMessage, 4);
    }

    /**
     * Only IMMessage instances are handled. Other IMMessage2 types, and messages with a CNF
     * body, get no status, no log and no handleSendResult call.
     */
    protected void onMessageSendResult(IMMessage2 message, int status) {
        if(message instanceof IMMessage){
            IMMessage imMessage = (IMMessage) message;
            if (imMessage.getBody() instanceof BaseCNFBody) {
                return;
            }

            // The log shows the status before it is applied to the message.
            TplLog.i("send-trace", "send message result:[" + message.getMsgSeq() + ",status=" + status + "]");

            // The status is set first so handleSendResult sees the new value.
            imMessage.setStatus(status);
            // The conversation is passed on as the lookup returns it, with no check here.
            IMConversationImpl info = (IMConversationImpl) Instance.get(ConversationManager.class).getConversation(imMessage.getConversationId());
            MessageConverter.handleSendResult(status, imMessage, info);
        }

    }

    @Override
    public void onSuccess(@NonNull IMMessage2 message, long msgId, long time) {
        if(message instanceof IMMessage){
            IMMessage imMessage = (IMMessage) message;
            // The server id and time are copied before the shared handler runs, so
            // handleSendResult sees them, and CNF messages get them even though their result is
            // then dropped.
            imMessage.setMsgId(msgId);
            imMessage.setTime(time);
        }

        onMessageSendResult(message, 3);

    }
}
