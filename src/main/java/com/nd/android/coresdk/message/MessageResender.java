/*
 * Runs after message completion and resends stored messages that are still unsent. Each candidate
 * from MessageDao must be sent by the current user and be younger than the age limit. It must also
 * have status 2, belong to a conversation that ConversationManager can return, and allow auto
 * resend; it is then handed to that conversation's sendMessage.
 */
package com.nd.android.coresdk.message;

import androidx.annotation.Keep;

import com.nd.android.coresdk.common.ClientContext;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.utils.CollectionUtils2;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.model.Conversation;
import com.nd.android.coresdk.message.db.MessageDao;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageComplete.MessageCompleteListener;
import com.nd.sdp.android.proxylayer.log.AutoResendLogger;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.List;

@Keep
@Service(MessageCompleteListener.class)
public class MessageResender implements MessageCompleteListener {
    /**
     * 24*3600*14 = 1,209,600, compared with getCurrentTime() minus the upper 32 bits of the
     * message time; a gap of 1,300,000 skips the message, a gap of 1,000,000 keeps it.
     */
    private static final long RESEND_TIME_LIMIT = 24*3600*14;//发送时间距现在14天则不再重发
    @Override
    public void onMessageCompleteFinish() {
        final List<IMMessage> messages = MessageDao.getResendMessages();
        if (!CollectionUtils2.isEmpty(messages)){
            AutoResendLogger.info("autoResend", "start autoResend");
            for (IMMessage resendMessage : messages) {
                AutoResendLogger.info("autoResend", "resend msg:" + resendMessage.getStatus() + "," + resendMessage.getMsgSeq());
                // Received messages are never resent.
                if (!resendMessage.isFromSelf()){
                    continue;
                }

                long time = resendMessage.getTime() >> 32;
                if (ClientContext.getInstance().getCurrentTime() - time >= RESEND_TIME_LIMIT){
                    AutoResendLogger.info("autoResend", "time exceed:" + resendMessage.getLocalMsgID());
                    continue;
                }

                // Other statuses are logged above but not resent.
                if (resendMessage.getStatus() == 2){
                    String conversationId = resendMessage.getConversationId();
                    Conversation conversation = Instance.get(ConversationManager.class).getConversation(conversationId);
                    // The body can veto resending through isNeedAutoResend, for example a link
                    // whose image is not uploaded.
                    if (conversation != null && resendMessage.isNeedAutoResend()){
                        AutoResendLogger.debug("autoResend", "resendMessage in order:" + resendMessage.getConfig().isSendInOrder());
                        conversation.sendMessage(resendMessage);
                    }
                }
            }
        }
    }
}
