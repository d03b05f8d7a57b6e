package com.nd.sdp.im.transportlayer.core;

import com.nd.sdp.im.transportlayer.MessageOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.TransportManager;
import com.nd.sdp.im.transportlayer.Utils.ShutdownChecker;
import com.nd.sdp.im.transportlayer.aidl.instream.ICoreBinder;
import com.nd.sdp.im.transportlayer.aidl.instream.SdpMessage;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

import java.util.List;

/**
 * CoreService's binder: logs the connection in and out and passes the message operations on.
 */
public class CoreServiceBinder extends ICoreBinder.Stub {
    private final CoreService mService;

    public CoreServiceBinder(CoreService service) {
        mService = service;
    }

    private MessageOperator operator() {
        return TransportLayerFactory.getInstance().getMessageTransportOperator();
    }

    @Override
    public void login(long uid, String token) {
        TransportLayerInnerFactory.getInstance().getLoginInfoProvider().setLoginInfo(uid, token);
        ShutdownChecker.getInstance(mService).setNormalShutdown(false);
        TransportManager transport = TransportLayerFactory.getInstance().getTransportManager();
        transport.disconnect();
        transport.connect();
    }

    @Override
    public void logout() {
        TransportLayerInnerFactory.getInstance().getLoginInfoProvider().clear();
        ShutdownChecker.getInstance(mService).setNormalShutdown(true);
        TransportLayerFactory.getInstance().getTransportManager().disconnect();
    }

    @Override
    public int getConnectionStatus() {
        return TransportLayerFactory.getInstance().getTransportManager().getConnectionStatus().getValue();
    }

    @Override
    public void sendMessage(SdpMessage message) {
        operator().sendMessage(message);
    }

    @Override
    public void ackMessage(long inboxMsgId) {
        operator().ackMessage(inboxMsgId);
    }

    @Override
    public void recallMessage(SdpMessage message) {
        operator().recallMessage(message);
    }

    @Override
    public void markRead(ConvReadCursor cursor) {
        operator().markRead(cursor);
    }

    @Override
    public void querySelfLoginDetail() {
        operator().querySelfLoginDetail();
    }

    @Override
    public void queryOnlineStatus(List<String> uidList) {
        operator().queryOnlineStatus(uidList);
    }

    @Override
    public void queryReadCursors(List<String> conversationIds) {
        operator().queryReadCursors(conversationIds);
    }

    @Override
    public void queryHistory(String conversationId, long msgId, int count) {
        operator().queryHistory(conversationId, msgId, count);
    }

    @Override
    public void queryInboxMessages(long startInboxId, int count) {
        operator().queryInboxMessages(startInboxId, count);
    }
}
