package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;

/**
 * What VideoMessageImpl implements.
 */
public interface IVideoMessage extends ISDPMessage {

    IVideoFile getVideoFile();

    IPictureFile getThumb();
}
