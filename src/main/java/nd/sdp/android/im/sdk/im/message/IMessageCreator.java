package nd.sdp.android.im.sdk.im.message;

/**
 * Builds a message to send, with its sending options.
 */
public interface IMessageCreator {

    IMessageCreator setIsBurn(boolean isBurn);

    IMessageCreator setIsTimer(boolean isTimer);

    IMessageCreator setIsOffline(boolean isOffline);

    IMessageCreator setIsSendInOrder(boolean isSendInOrder);

    IMessageCreator setBlinkCode(int code);

    IMessageCreator setFlag(int flag);

    IMessageCreator setLocalOnly();
}
