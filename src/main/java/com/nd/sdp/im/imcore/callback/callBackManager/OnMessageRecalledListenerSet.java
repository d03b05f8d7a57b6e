/*
 * Notifies every loaded MessageRecalledListener of a recalled message.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import com.nd.sdp.im.imcore.listener.MessageRecalledListener;
import com.nd.sdp.im.imcore.model.IMMessage2;

/**
 * 消息撤回回调
 */

public class OnMessageRecalledListenerSet extends BaseCallBackSet<MessageRecalledListener> {

    /**
     * The message and its conversation id reach listeners unchanged; convId arrives as its own
     * argument and is not read from the message.
     */
    public void onResponse(IMMessage2 message, String convId) {
        for (MessageRecalledListener element : this) {
            element.onResponse(message, convId);
        }
    }
}
