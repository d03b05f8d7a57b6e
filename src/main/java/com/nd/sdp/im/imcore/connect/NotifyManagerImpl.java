/*
 * Receives the core service's callbacks through the AIDL stub and forwards each one to the
 * matching listener group of the CallbackServiceImpl singleton. Send and recall results carry only
 * a local message id. That id is resolved to the pending message through OperatingMessageCache,
 * and results whose id is not cached are dropped. Received message lists are copied into new
 * ChatMessage lists before listeners get them.
 */
package com.nd.sdp.im.imcore.connect;

import com.nd.sdp.im.imcore.model.ChatMessage;
import com.nd.sdp.im.imcore.model.IMMessage2;
import com.nd.sdp.im.imcore.operator.OperatingMessageCache;
import com.nd.sdp.im.imcore.service.CallbackService;
import com.nd.sdp.im.imcore.service.CallbackServiceImpl;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;
import com.nd.sdp.im.transportlayer.aidl.outstream.IMOnlineInfo;
import com.nd.sdp.im.transportlayer.aidl.outstream.INotifyManager;
import com.nd.sdp.im.transportlayer.aidl.outstream.LoginDetailItem;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * NotifyService's binder: passes the core service's events to the IM core's listeners.
 */
public class NotifyManagerImpl extends INotifyManager.Stub {

    /**
     * Looked up on every call rather than kept in a field.
     */
    private CallbackService callbacks() {
        return CallbackServiceImpl.getInstance();
    }

    @Override
    public void onConnectStatusChanged(int status) {
        // The raw int status from the transport is mapped to IMConnectionLayerStatus before
        // listeners see it.
        callbacks().getConnectStatusChangedListeners().onConnectStatusChanged(IMConnectionLayerStatus.getType(status));
    }

    @Override
    public void onLoginSuccess(long uid, long loginTime) {
        callbacks().getLoginStatusChangedListeners().onLoginSuccess(uid, loginTime);
    }

    @Override
    public void onForceOffline() {
        callbacks().getLoginStatusChangedListeners().onForceOffline();
    }

    @Override
    public void onCoreError(String error) {
        // The error text reaches the error listeners wrapped in a new IllegalStateException.
        callbacks().getCoreErrorListeners().reportError(new IllegalStateException(error));
    }

    @Override
    public void onMessageSent(String localMsgId, boolean success, long msgId, long time) {
        // The result is tied back to the message object by its local id. If that id is no longer
        // cached, no listener is told.
        IMMessage2 message = OperatingMessageCache.instance.getCacheMessage(localMsgId);
        if (message == null) {
            return;
        }
        // Success passes the message with the server's id and time; failure passes only the
        // message.
        if (success) {
            callbacks().getMessageSendListeners().onSuccess(message, msgId, time);
        } else {
            callbacks().getMessageSendListeners().onFail(message);
        }
    }

    @Override
    public void onMessageReceived(BaseSdpMessage message) {
        callbacks().getMessageReceivedListeners().onOnlineMessageReceived(message);
    }

    @Override
    public void onOfflineMessages(List<BaseSdpMessage> messages, long startInboxId) {
        // The copy is typed as ChatMessage for the listener; startInboxId is forwarded unchanged.
        callbacks().getMessageReceivedListeners().onOfflineMessagesReceived(new ArrayList<ChatMessage>(messages), startInboxId);
    }

    @Override
    public void onHistoryMessages(String conversationId, List<BaseSdpMessage> messages) {
        // The listener takes the conversation id after the messages, the reverse of this
        // callback's order.
        callbacks().getMessageReceivedListeners().onQueryMessagesReceived(new ArrayList<ChatMessage>(messages), conversationId);
    }

    @Override
    public void onCompleteMessages(List<BaseSdpMessage> messages) {
        callbacks().getMessageReceivedListeners().onCompleteMessagesReceived(new ArrayList<ChatMessage>(messages));
    }

    @Override
    public void onMessageRecalled(String localMsgId, String error) {
        IMMessage2 message = OperatingMessageCache.instance.getCacheMessage(localMsgId);
        // A recall result for a message no longer cached is dropped silently.
        if (message != null) {
            callbacks().getMessageRecalledListeners().onResponse(message, error);
        }
    }

    @Override
    public void onMessageRead(boolean byPartner, List<ConvReadCursor> cursors) {
        // Partner-read cursors and self-read cursors go to separate listener methods.
        if (byPartner) {
            callbacks().getMessageReadListeners().onMessageReadByPartner(cursors);
        } else {
            callbacks().getMessageReadListeners().onMessageReadBySelf(cursors);
        }
    }

    @Override
    public void onLoginDetail(List<LoginDetailItem> items) {
        // Login detail items, like online info below, are forwarded exactly as received.
        callbacks().getQuerySelfLoginDetailListeners().onResponse(items);
    }

    @Override
    public void onOnlineInfo(IMOnlineInfo info) {
        callbacks().getQueryUserOnlineInfoListeners().onResponse(info);
    }
}
