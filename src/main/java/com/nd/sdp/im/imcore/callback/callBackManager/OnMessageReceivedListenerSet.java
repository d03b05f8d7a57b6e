/*
 * Distributes incoming chat messages to every loaded MessageReceivedListener, with one method per
 * delivery path. The paths are online and offline messages, online and offline messages for big
 * conversations, query results, and complete batches. Each method loops over the set and calls the
 * matching listener method with the same arguments.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nd.sdp.im.imcore.listener.MessageReceivedListener;
import com.nd.sdp.im.imcore.model.ChatMessage;

import java.util.List;

/**
 * 消息接收回调
 */

public class OnMessageReceivedListenerSet extends BaseCallBackSet<MessageReceivedListener> {

    /**
     * The list may be null, as its annotation allows, and is passed on as is; maxServerSeq travels
     * with it unchanged.
     */
    public void onBigConvOfflineMessagesReceived(@NonNull String convId, int convType,
                                                 @Nullable List<ChatMessage> chatMessageList, long maxServerSeq) {
        for (MessageReceivedListener element : this) {
            element.onBigConvOfflineMessagesReceived(convId, convType, chatMessageList, maxServerSeq);
        }
    }

    public void onBigConvOnlineMessageReceived(@NonNull String convId, int convType, List<ChatMessage> list) {
        // Only this method filters: a null list returns before any listener runs. Every other
        // method passes its arguments on unchecked, including a null message or list.
        if (list == null) {
            return;
        }
        for (MessageReceivedListener element : this) {
            element.onBigConvOnlineMessageReceived(convId, convType, list);
        }
    }

    public void onCompleteMessagesReceived(@Nullable List<ChatMessage> list) {
        for (MessageReceivedListener element : this) {
            element.onCompleteMessagesReceived(list);
        }
    }

    /**
     * leftCount is forwarded unchanged; this set does not interpret it.
     */
    public void onOfflineMessagesReceived(@NonNull List<ChatMessage> list, long leftCount) {
        for (MessageReceivedListener element : this) {
            element.onOfflineMessagesReceived(list, leftCount);
        }
    }

    public void onOnlineMessageReceived(@Nullable ChatMessage message) {
        for (MessageReceivedListener element : this) {
            element.onOnlineMessageReceived(message);
        }
    }

    /**
     * appExtra is handed through unchanged alongside the list.
     */
    public void onQueryMessagesReceived(@NonNull List<ChatMessage> list, String appExtra) {
        for (MessageReceivedListener element : this) {
            element.onQueryMessagesReceived(list, appExtra);
        }
    }
}
