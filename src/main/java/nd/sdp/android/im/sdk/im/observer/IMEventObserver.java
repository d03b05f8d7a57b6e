package nd.sdp.android.im.sdk.im.observer;

import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Told about the IM's events as the SDK gives them: connection status, forced logout and the
 * messages of every conversation.
 */
public interface IMEventObserver {
    void onForceOffLine();

    void onConnectionStatusChanged(IMConnectionStatus status);

    void onMessageReceived(ISDPMessage message);

    void onMessageSend(ISDPMessage message);

    void onMessageRecalled(ISDPMessage message);

    void onMessageDeleted(ISDPMessage message, String conversationId);
}
