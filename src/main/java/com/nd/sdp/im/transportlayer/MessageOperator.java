package com.nd.sdp.im.transportlayer;

import com.nd.sdp.im.transportlayer.aidl.instream.SdpMessage;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;

import java.util.List;

/**
 * The message operations of the transport: each becomes a packet to the server.
 */
public interface MessageOperator {
    void sendMessage(SdpMessage message);

    void ackMessage(long inboxMsgId);

    void recallMessage(SdpMessage message);

    void markRead(ConvReadCursor cursor);

    void querySelfLoginDetail();

    void queryOnlineStatus(List<String> uidList);

    /** How far the user has read the conversations. */
    void queryReadCursors(List<String> conversationIds);

    /** count messages of the user's inbox from the inbox id down. */
    void queryInboxMessages(long startInboxId, int count);

    /** count messages of the conversation before the message id (0: the latest). */
    void queryHistory(String conversationId, long msgId, int count);
}
