package nd.sdp.android.im.sdk.im.message;

/**
 * What StreamMessageImpl implements.
 */
public interface IStreamMessage extends ISDPMessage {

    String getFileName();

    String getMd5();

    String getSession();

    int getType();
}
