package nd.sdp.android.im.sdk.im.observer;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * An IM observer that is also told when a message's flag changes.
 */
public interface MessageFlagObserver extends IMEventObserver {
    void onMessageFlagChanged(ISDPMessage message, int status, int flag, String extra);
}
