package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.ISDPFile;

/**
 * What FileMessageImpl implements.
 */
public interface IFileMessage extends ISDPMessage {

    ISDPFile getFile();
}
