package nd.sdp.android.im.sdk.im.message;

/**
 * A message sharing a directory (directory/xml).
 */
public interface IDirectoryMessage extends ISDPMessage {

    String getDentryId();

    String getUrl();

    String getName();
}
