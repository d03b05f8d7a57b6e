/*
 * Handles flag updates for messages from the core. For an IMMessage in a known conversation, it
 * applies the result as the new flag and saves the message only when no error came with the
 * update. In either case it then tells the conversation and MessageDispatcher, passing the old
 * flag, the result and the error.
 */
package com.nd.android.coresdk.transportLayer.listenerImpl;

import androidx.annotation.Keep;
import android.text.TextUtils;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.model.Conversation;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.db.MessageDao;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.listener.MessageFlagListener;
import com.nd.sdp.im.imcore.model.IMMessage2;

/**
 * 消息状态更新监听
 */
@Keep
@Service(MessageFlagListener.class)
public class OnMessageFlagUpdatedListenerImpl implements MessageFlagListener {
    @Override
    public void onMessageFlagUpdated(IMMessage2 innerMsg, int result, String errorMsg) {
        // Only IMMessage instances can be saved and dispatched here, so other IMMessage2 types and
        // null are ignored.
        if (innerMsg == null
                || !(innerMsg instanceof IMMessage)) {
            return;
        }
        Conversation conv = Instance.get(ConversationManager.class).getConversation(innerMsg.getConversationId());
        if (conv == null)
            return;

        IMMessage data = (IMMessage) innerMsg;
        // The old flag is read before setFlag so listeners can compare old and new. When errorMsg
        // is set, the message keeps its old flag, yet listeners still receive result.
        int oldFlag = innerMsg.getFlag();
        if (TextUtils.isEmpty(errorMsg)) {
            data.setFlag(result);
            //刷新数据库
            MessageDao.updateMessage((IMMessage) innerMsg);
        }

        //更新会话界面
        (((IMConversationImpl) conv)).onMessageFlagUpdate(data, oldFlag, result, errorMsg);

        //更新消息页面
        MessageDispatcher.instance.onMessageFlagUpdate((IMMessage) innerMsg, oldFlag, result, errorMsg);
    }
}
