package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.ISDPFile;

/**
 * A file message (file/xml).
 */
public interface IFileMessage extends ISDPMessage {

    ISDPFile getFile();
}
