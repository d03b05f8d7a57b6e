package nd.sdp.android.im.sdk.im.message;

/**
 * A message of a content type the app defines itself; its body is read from the raw message.
 */
public interface ICustomMessage extends ISDPMessage {
}
