/*
 * Passes message flag updates to every loaded MessageFlagListener.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import com.nd.sdp.im.imcore.listener.MessageFlagListener;
import com.nd.sdp.im.imcore.model.IMMessage2;

/**
 * 消息标记更新回调
 */

public class OnMessageFlagUpdatedListenerSet extends BaseCallBackSet<MessageFlagListener> {

    /**
     * The message, index and flagAdd string are forwarded as is, with no check on the index or on
     * a null flagAdd.
     */
    public void onMessageFlagUpdated(IMMessage2 message, int index, String flagAdd) {
        for (MessageFlagListener element : this) {
            element.onMessageFlagUpdated(message, index, flagAdd);
        }
    }
}
