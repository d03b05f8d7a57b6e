package com.nd.android.coresdk.conversation;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.nd.android.coresdk.conversation.model.Conversation;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.db.IMessageProcessor;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Keep
@Service(IMessageProcessor.class)
public class MessageReadStatusProcessor implements IMessageProcessor{
    @Override
    public IMMessage afterReadFromDb(IMMessage message) {
        if(message == null){
            return null;
        }
        String convId = message.getConversationId();
        Conversation conversation = ConversationManager.getInstance().getConversation(convId);
        // If the conversation isn't loaded, the stored read flag is kept.
        if(conversation == null){
            return message;
        }
        // The cast requires the manager to return IMConversationImpl instances.
        long maxRead = ((IMConversationImpl) conversation).getBean().getLastReadMsgId();
        // messages up to the conversation's read position count as read
        if(!message.isRead()){
            // This only upgrades unread to read and never resets it. With maxRead 100, message 100
            // becomes read and message 101 stays unread; a message without a server id (0) is
            // under no read position.
            message.setRead(message.getMsgId() > 0 && message.getMsgId() <= maxRead);
        }
        return message;
    }

    @Nullable
    @Override
    public IMMessage beforeSaveToDb(@Nullable IMMessage message) {
        // Read state is derived on load only, so nothing is changed before saving.
        return message;
    }
}
