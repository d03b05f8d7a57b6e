package nd.sdp.android.im.sdk.im.message;

/**
 * What PspEventMessageImpl implements.
 */
public interface IEventMessage extends ISDPMessage {

    String getEventKey();

    String getName();
}
