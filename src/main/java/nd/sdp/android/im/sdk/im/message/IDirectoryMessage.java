package nd.sdp.android.im.sdk.im.message;

/**
 * What DirectoryMessageImpl implements.
 */
public interface IDirectoryMessage extends ISDPMessage {

    String getDentryId();

    String getUrl();

    String getName();
}
