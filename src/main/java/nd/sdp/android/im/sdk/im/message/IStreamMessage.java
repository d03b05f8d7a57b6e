/*
 * Read-only view of a stream message's file, checksum, session and type.
 */
package nd.sdp.android.im.sdk.im.message;

/**
 * A stream message (stream/xml).
 */
public interface IStreamMessage extends ISDPMessage {

    String getFileName();

    String getMd5();

    String getSession();

    int getType();
}
