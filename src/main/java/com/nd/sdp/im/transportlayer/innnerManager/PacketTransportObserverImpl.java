/*
 * Routes each packet read from the connection. Types at or above DISPATCH_MESSAGE go to the
 * dispatch handler; any lower type is treated as a reply. A reply's sequence number takes its
 * request out of the acking pool, or out of the over-time pool when the reply came late, and out
 * of the packet cache. The reply's json content is then turned into calls on the app side's notify
 * manager. A request that times out is added to the over-time pool, and a timed-out normal message
 * is reported as not sent.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.aidl.outstream.IMOnlineInfo;
import com.nd.sdp.im.transportlayer.aidl.outstream.INotifyManager;
import com.nd.sdp.im.transportlayer.aidl.outstream.LoginDetailItem;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.core.IMTransportOperationType;
import com.nd.sdp.im.transportlayer.packet.Packet;

import java.util.ArrayList;
import java.util.List;

/**
 * A reply is matched with its request by sequence number (the request leaves the acking or the
 * over-time pool and the packet cache); packets the server dispatches go to their handlers.
 */
public class PacketTransportObserverImpl implements PacketTransportObserver {

    /**
     * Fetched through the factories on every call instead of being kept in a field.
     */
    private INotifyManager notifier() {
        return TransportLayerFactory.getInstance().getNotificationOperator().getNotifier();
    }

    @Override
    public void onPacketReceived(Packet packet) {
        TransportLayerInnerFactory inner = TransportLayerInnerFactory.getInstance();
        // Server-pushed types are 20 and up and answer no request, so none of the pools is touched
        // for them.
        if (packet.getType() >= Packet.DISPATCH_MESSAGE) {
            inner.getServDispatchPktHandlerManager().handle(packet);
            return;
        }
        // The acking pool is checked first. When the reply arrives after the timeout, the request
        // sits in the over-time pool instead.
        Packet request = inner.getAckingPacketPool().remove(packet.getSeq());
        if (request == null) {
            request = inner.getOverTimePacketPool().remove(packet.getSeq());
        }
        // The cached copy is dropped whichever pool held the request, and also when neither pool
        // did.
        inner.getCachedPacketOperator().remove(packet.getSeq());
        // The content is parsed once, before the switch. Content that is not valid json throws
        // here, and no notifier call is made.
        JsonElement content = JsonParser.parseString(packet.getContent());
        switch (packet.getType()) {
            case Packet.LOGIN: {
                JsonObject result = content.getAsJsonObject();
                // A result of 0 means success. Any other value sends the reply's "error" field to
                // onCoreError instead.
                boolean success = result.get("result").getAsInt() == 0;
                // The connection operator learns the outcome before the app side is told.
                inner.getConnectionOperator().onLoginResult(success);
                if (success) {
                    notifier().onLoginSuccess(result.get("uid").getAsLong(), result.get("login_time").getAsLong());
                } else {
                    notifier().onCoreError(result.get("error").getAsString());
                }
                break;
            }
            case Packet.QUERY_LOGIN_DETAIL:
                notifier().onLoginDetail(loginDetails(content.getAsJsonArray()));
                break;
            case Packet.QUERY_READ_CURSORS:
                // Cursors are read with a new Gson rather than the shared one from the inner
                // factory, which the message lists below use.
                notifier().onMessageRead(false, new Gson().<List<ConvReadCursor>>fromJson(content, new TypeToken<List<ConvReadCursor>>() {
                }.getType()));
                break;
            case Packet.QUERY_HISTORY: {
                JsonObject history = content.getAsJsonObject();
                // The reply is an object: conv_id names the conversation and messages holds the
                // list.
                notifier().onHistoryMessages(history.get("conv_id").getAsString(), inner.getGson().<List<BaseSdpMessage>>fromJson(
                        history.get("messages"), new TypeToken<List<BaseSdpMessage>>() {
                        }.getType()));
                break;
            }
            case Packet.QUERY_INBOX:
                notifier().onCompleteMessages(inner.getGson().<List<BaseSdpMessage>>fromJson(content, new TypeToken<List<BaseSdpMessage>>() {
                }.getType()));
                break;
            case Packet.QUERY_ONLINE:
                // Each array element produces its own onOnlineInfo call, all with the same
                // queryId. For example, a request with seq 42 gives the queryId "42".
                for (JsonElement item : content.getAsJsonArray()) {
                    JsonObject online = item.getAsJsonObject();
                    IMOnlineInfo info = new IMOnlineInfo();
                    info.userId = online.get("user_id").getAsString();
                    info.clientType = online.get("client_type").getAsInt();
                    info.onlineStatus = online.get("online_status").getAsInt();
                    info.queryId = String.valueOf(packet.getSeq());
                    notifier().onOnlineInfo(info);
                }
                break;
            default:
                // Message operations are numbered by IMTransportOperationType rather than by
                // Packet constants, so they are compared here; any other type is ignored.
                if (packet.getType() == IMTransportOperationType.SendRecallMessage.getValue()) {
                    JsonObject result = content.getAsJsonObject();
                    notifier().onMessageRecalled(result.get("local_msg_id").getAsString(), result.get("error").getAsString());
                } else if (packet.getType() == IMTransportOperationType.SendNormalMessage.getValue()) {
                    BaseSdpMessage sent = inner.getGson().fromJson(content, BaseSdpMessage.class);
                    // A server msg id above 0 counts as sent. A msgId of 0 is reported as a
                    // failure with id 0.
                    notifier().onMessageSent(sent.getLocalMsgID(), sent.getMsgId() > 0, sent.getMsgId(), sent.getTime());
                }
                break;
        }
    }

    /**
     * Builds one LoginDetailItem per array element. A missing field makes get() return null, and
     * the following getAs call then throws.
     */
    private static List<LoginDetailItem> loginDetails(JsonArray array) {
        List<LoginDetailItem> items = new ArrayList<>();
        for (JsonElement element : array) {
            JsonObject item = element.getAsJsonObject();
            LoginDetailItem.Client client = new LoginDetailItem.Client(item.get("ip").getAsString(),
                    item.get("app_id").getAsString(), item.get("app_name").getAsString(), 0, 0);
            LoginDetailItem.LoginInfo info = new LoginDetailItem.LoginInfo(client,
                    item.get("device_name").getAsString(), item.get("device_id").getAsString());
            items.add(new LoginDetailItem(info, item.get("platform").getAsInt(), item.get("login_time").getAsLong()));
        }
        return items;
    }

    @Override
    public void onPacketOverTime(Packet packet) {
        // The request is kept so that a late reply can still find it in onPacketReceived.
        TransportLayerInnerFactory.getInstance().getOverTimePacketPool().add(packet);
        if (packet.getType() == IMTransportOperationType.SendNormalMessage.getValue()) {
            // The request's own content is parsed to recover the local message id, and the failure
            // is reported with msg id 0 and time 0.
            BaseSdpMessage sent = TransportLayerInnerFactory.getInstance().getGson().fromJson(packet.getContent(), BaseSdpMessage.class);
            notifier().onMessageSent(sent.getLocalMsgID(), false, 0, 0);
        }
    }
}
