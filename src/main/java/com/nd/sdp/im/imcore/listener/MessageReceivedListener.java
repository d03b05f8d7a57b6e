/*
 * Callbacks for chat messages received by the core, one method per way they arrive: a single
 * online message, batches of offline, complete or queried messages, and big-conversation messages
 * grouped by conversation id and type.
 */
package com.nd.sdp.im.imcore.listener;

import com.nd.sdp.im.imcore.model.ChatMessage;
import java.util.List;

/**
 * Told by the IM core through OnMessageReceivedListenerSet; implementations are registered as services.
 */
public interface MessageReceivedListener {

    void onBigConvOfflineMessagesReceived(String convId, int convType, List<ChatMessage> chatMessageList, long maxServerSeq);

    void onBigConvOnlineMessageReceived(String convId, int convType, List<ChatMessage> list);

    void onCompleteMessagesReceived(List<ChatMessage> list);

    void onOfflineMessagesReceived(List<ChatMessage> list, long leftCount);

    void onOnlineMessageReceived(ChatMessage message);

    void onQueryMessagesReceived(List<ChatMessage> list, String appExtra);
}
