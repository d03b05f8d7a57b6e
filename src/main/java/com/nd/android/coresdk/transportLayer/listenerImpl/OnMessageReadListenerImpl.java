/*
 * Receives read-cursor lists from the transport layer. For messages read on this side, it moves
 * each known conversation's read position to the cursor's sequence through syncReadMessage.
 */
package com.nd.android.coresdk.transportLayer.listenerImpl;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.utils.CollectionUtils2;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.model.Conversation;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.listener.MessageReadListener;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;

import java.util.List;

/**
 * 消息读取监听
 * 包括当消息被本方或者对端读取事件
 */
@Keep
@Service(MessageReadListener.class)
public class OnMessageReadListenerImpl implements MessageReadListener {
    private static final String TAG = "OnMessageReadListener";

    @Override
    public void onMessageReadByPartner(@NonNull List<ConvReadCursor> sortedMessageSet) {

    }

    @Override
    public void onMessageReadBySelf(@NonNull List<ConvReadCursor> sortedMessageSet) {
        // An empty list returns before any conversation lookup.
        if(CollectionUtils2.isEmpty(sortedMessageSet))
            return;

        //更新消息阅读游标
        for (ConvReadCursor cursor : sortedMessageSet) {
            // A cursor is skipped, without affecting the others, when its conversation is not
            // found or its readSeq is zero or negative.
            Conversation conv = Instance.get(ConversationManager.class).findConversation(cursor.conversationId);
            String log = "onMessageReadBySelf: " + cursor.conversationId + "," + cursor.readSeq;
            if (conv != null && cursor.readSeq>0 ) {
                ((IMConversationImpl) conv).syncReadMessage(cursor.readSeq);
            }
        }
    }


}
