package nd.sdp.android.im.sdk.im.message;

/**
 * The answer to a request that a file be uploaded to the server: how it went and which file.
 */
public interface IUploadToServerResponse extends ISDPMessage {
    int getErrorCode();

    String getErrorDesc();

    String getFileName();

    int getUploadStatus();
}
