/*
 * Handles the core's response to a recall request. The error string becomes a recall flag on the
 * message. On flag 2, the message row is updated, the message is processed as recalled, its copy
 * is deleted by local msg id, and any recall text is attached as a recall ext. Whatever the flag,
 * the conversation and MessageDispatcher are then notified.
 */
package com.nd.android.coresdk.transportLayer.listenerImpl;

import androidx.annotation.Keep;
import android.text.TextUtils;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.model.Conversation;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.MessageConverter;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.db.MessageDao;
import com.nd.android.coresdk.message.db.MessageDeleter;
import com.nd.android.coresdk.message.ext.MessageExt;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.listener.MessageRecalledListener;
import com.nd.sdp.im.imcore.model.IMMessage2;

@Keep
@Service(MessageRecalledListener.class)
public class OnMessageRecallListenerImpl implements MessageRecalledListener {
    @Override
    public void onResponse(IMMessage2 msg, String error) {
        if (msg == null
                || !(msg instanceof IMMessage)) {
            return;
        }
        Conversation conv = Instance.get(ConversationManager.class).getConversation(msg.getConversationId());
        if (conv == null)
            return;

        IMMessage data = (IMMessage) msg;

        //获取撤回消息标志
        getRecallFlag(data, error);

        // Flags 3 and 4 skip the database, processing and deletion steps but still reach the
        // conversation and the dispatcher.
        if (data.getRecallFlag() == 2) {
            //刷新数据库
            MessageDao.updateMessage(data);
            MessageConverter.processRecalledMessage(data);
            MessageDeleter.deleteByLocalMsgId(data.getLocalMsgID());

            String recallMsg = data.getRecallMsg();
            if (!TextUtils.isEmpty(recallMsg)) {
                // The recall ext is added after the database update, so it travels on the object
                // passed to the listeners below.
                data.addExt(new MessageExt("recall",recallMsg));
            }
        }

        ((IMConversationImpl) conv).onMessageRecalled(data);
        MessageDispatcher.instance.onMessageRecalled(data);

    }

    /**
     * 根据错误信息设置撤回消息标识
     */
    private void getRecallFlag(IMMessage recallMessage, String errorMessage) {
        // Maps the error text to a flag, ignoring case. Empty text gives 2, the recall-timeout
        // code gives 4, the recall-failed code gives 3, and any other text gives 2. Example:
        // "imcore/disp_recall_msg_failed" sets 3.
        if (TextUtils.isEmpty(errorMessage)) {

            String logMsg = "invokeCallBackWithErrorMessage:null error message:" + recallMessage.getMsgId();
            recallMessage.setRecallFlag(2);

        } else if (errorMessage.equalsIgnoreCase("IMCORE/DISP_RECALL_MSG_TIMEOUT")) {

            String logMsg = "invokeCallBackWithErrorMessage:DISP_RECALL_MSG_TIMEOUT:" + recallMessage.getMsgId();
            recallMessage.setRecallFlag(4);

        } else if (errorMessage.equalsIgnoreCase("IMCORE/DISP_RECALL_MSG_FAILED")) {

            String logMsg = "invokeCallBackWithErrorMessage:DISP_RECALL_MSG_FAILED:" + recallMessage.getMsgId();
            recallMessage.setRecallFlag(3);

        } else {

            String logMsg = "invokeCallBackWithErrorMessage:" + errorMessage + ":" + recallMessage.getMsgId();
            recallMessage.setRecallFlag(2);
        }
    }
}
