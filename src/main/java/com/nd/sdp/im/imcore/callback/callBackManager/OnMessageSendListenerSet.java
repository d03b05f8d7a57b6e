/*
 * Reports the result of sending a message, whether it failed, was forbidden or succeeded, to every
 * loaded MessageSendListener.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import androidx.annotation.NonNull;

import com.nd.sdp.im.imcore.listener.MessageSendListener;
import com.nd.sdp.im.imcore.model.IMMessage2;

/**
 * 消息发送回调
 */

public class OnMessageSendListenerSet extends BaseCallBackSet<MessageSendListener> {

    public void onFail(@NonNull IMMessage2 msg) {
        for (MessageSendListener element : this) {
            element.onFail(msg);
        }
    }

    public void onForbidden(@NonNull IMMessage2 msg) {
        for (MessageSendListener element : this) {
            element.onForbidden(msg);
        }
    }

    /**
     * On success the two sequence numbers are forwarded with the message, while failure and
     * forbidden pass only the message.
     */
    public void onSuccess(@NonNull IMMessage2 msg, long seq, long msgSeq) {
        for (MessageSendListener element : this) {
            element.onSuccess(msg, seq, msgSeq);
        }
    }
}
