/*
 * Turns each message operation into one Packet. The payload is JSON built with Gson or a
 * JsonObject, the sequence number comes from the connection operator, and
 * ConnectionOperator.sendPacket sends it. Every operation goes through send, so each packet takes
 * a fresh sequence number from the same connection. Only normal messages are saved in the cached
 * packet operator.
 */
package com.nd.sdp.im.transportlayer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.SdpMessage;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;
import com.nd.sdp.im.transportlayer.connection.ConnectionOperator;
import com.nd.sdp.im.transportlayer.core.IMTransportOperationType;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.Packet;

import java.util.List;

/**
 * Builds the packets of the message operations; a message is also kept in the packet cache
 * until the server has taken it.
 */
public class DefaultMessageOperator implements MessageOperator {

    /**
     * Uses the transport layer's shared Gson, fetched on each use rather than kept in a field.
     */
    private Gson gson() {
        return TransportLayerInnerFactory.getInstance().getGson();
    }

    private void send(int type, String content) {
        ConnectionOperator connection = TransportLayerInnerFactory.getInstance().getConnectionOperator();
        // The sequence number is assigned before the cache save, so the cached packet and the one
        // sent carry the same number.
        Packet packet = new Packet(type, connection.nextSeq(), content);
        if (type == IMTransportOperationType.SendNormalMessage.getValue()) {
            // Saved before sendPacket, so the packet is already cached when the send happens.
            TransportLayerInnerFactory.getInstance().getCachedPacketOperator().save(packet);
        }
        connection.sendPacket(packet);
    }

    @Override
    public void sendMessage(SdpMessage message) {
        // The message is wrapped in BaseSdpMessage before serializing, so the JSON holds that
        // class's fields, not those of the caller's SdpMessage implementation.
        send(IMTransportOperationType.SendNormalMessage.getValue(), gson().toJson(new BaseSdpMessage(message)));
    }

    @Override
    public void ackMessage(long inboxMsgId) {
        JsonObject ack = new JsonObject();
        ack.addProperty("inbox_msg_id", inboxMsgId);
        send(IMTransportOperationType.SendAckMessage.getValue(), ack.toString());
    }

    @Override
    public void recallMessage(SdpMessage message) {
        send(IMTransportOperationType.SendRecallMessage.getValue(), gson().toJson(new BaseSdpMessage(message)));
    }

    @Override
    public void markRead(ConvReadCursor cursor) {
        send(IMTransportOperationType.SendMarkReadConvMessage.getValue(), new Gson().toJson(cursor));
    }

    @Override
    public void querySelfLoginDetail() {
        // The query has no parameters, so the payload is an empty JSON object.
        send(Packet.QUERY_LOGIN_DETAIL, "{}");
    }

    @Override
    public void queryOnlineStatus(List<String> uidList) {
        send(Packet.QUERY_ONLINE, new Gson().toJson(uidList));
    }

    @Override
    public void queryReadCursors(List<String> conversationIds) {
        send(Packet.QUERY_READ_CURSORS, new Gson().toJson(conversationIds));
    }

    @Override
    public void queryHistory(String conversationId, long msgId, int count) {
        JsonObject query = new JsonObject();
        // For example, conv_id "c1", msg_id 0 and count 20 give
        // {"conv_id":"c1","msg_id":0,"count":20}.
        query.addProperty("conv_id", conversationId);
        query.addProperty("msg_id", msgId);
        query.addProperty("count", count);
        send(Packet.QUERY_HISTORY, query.toString());
    }

    @Override
    public void queryInboxMessages(long startInboxId, int count) {
        JsonObject query = new JsonObject();
        query.addProperty("start_id", startInboxId);
        query.addProperty("count", count);
        send(Packet.QUERY_INBOX, query.toString());
    }
}
