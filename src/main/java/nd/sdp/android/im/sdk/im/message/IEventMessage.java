package nd.sdp.android.im.sdk.im.message;

/**
 * An event message of an official account (event/xml).
 */
public interface IEventMessage extends ISDPMessage {

    String getEventKey();

    String getName();
}
