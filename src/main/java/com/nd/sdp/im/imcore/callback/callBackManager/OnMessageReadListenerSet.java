/*
 * Reports conversation read cursors to every loaded MessageReadListener. The calls are split by
 * who read the messages: the partner or the current user.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import androidx.annotation.NonNull;

import com.nd.sdp.im.imcore.listener.MessageReadListener;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;

import java.util.List;

/**
 * 消息已读回调
 */

public class OnMessageReadListenerSet extends BaseCallBackSet<MessageReadListener> {

    /**
     * The same list object goes to each listener in turn, so a listener that changes the list
     * alters what later listeners see.
     */
    public void onMessageReadByPartner(@NonNull List<ConvReadCursor> readCursorList) {
        for (MessageReadListener element : this) {
            element.onMessageReadByPartner(readCursorList);
        }
    }

    public void onMessageReadBySelf(@NonNull List<ConvReadCursor> readCursorList) {
        for (MessageReadListener element : this) {
            element.onMessageReadBySelf(readCursorList);
        }
    }
}
