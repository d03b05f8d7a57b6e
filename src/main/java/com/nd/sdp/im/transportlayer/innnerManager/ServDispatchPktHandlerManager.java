/*
 * Turns each server-pushed packet into a call on the app side's notify manager, chosen by packet
 * type; unknown types are dropped. Messages are read with the shared Gson from the inner factory,
 * while read cursors use a new Gson. A kick clears the stored login, then disconnects, and only
 * then tells the app that it was forced offline.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;
import com.nd.sdp.im.transportlayer.aidl.outstream.INotifyManager;
import com.nd.sdp.im.transportlayer.packet.Packet;

import java.util.List;

/**
 * Handles the packets the server dispatches: messages (a recall reaches the others as a control
 * message), read cursors and the kick of this login by another one.
 */
public class ServDispatchPktHandlerManager {

    public void handle(Packet packet) {
        Gson gson = TransportLayerInnerFactory.getInstance().getGson();
        INotifyManager notifier = TransportLayerFactory.getInstance().getNotificationOperator().getNotifier();
        switch (packet.getType()) {
            case Packet.DISPATCH_MESSAGE:
                notifier.onMessageReceived(gson.fromJson(packet.getContent(), BaseSdpMessage.class));
                break;
            case Packet.DISPATCH_OFFLINE_MESSAGES:
                // Offline messages arrive wrapped in an object: messages holds the list and
                // start_inbox_id is passed along to onOfflineMessages.
                JsonObject offline = JsonParser.parseString(packet.getContent()).getAsJsonObject();
                List<BaseSdpMessage> messages = gson.fromJson(offline.get("messages"), new TypeToken<List<BaseSdpMessage>>() {
                }.getType());
                notifier.onOfflineMessages(messages, offline.get("start_inbox_id").getAsLong());
                break;
            case Packet.DISPATCH_READ_BY_PARTNER:
            // Both read types share one parse. The flag is true for DISPATCH_READ_BY_PARTNER and
            // false for DISPATCH_READ_BY_SELF.
            case Packet.DISPATCH_READ_BY_SELF:
                List<ConvReadCursor> cursors = new Gson().fromJson(packet.getContent(), new TypeToken<List<ConvReadCursor>>() {
                }.getType());
                notifier.onMessageRead(packet.getType() == Packet.DISPATCH_READ_BY_PARTNER, cursors);
                break;
            case Packet.DISPATCH_KICKED:
                // The login is cleared before disconnecting, so nothing stored remains to log the
                // same user in again.
                TransportLayerInnerFactory.getInstance().getLoginInfoProvider().clear();
                TransportLayerFactory.getInstance().getTransportManager().disconnect();
                notifier.onForceOffline();
                break;
            default:
                break;
        }
    }
}
