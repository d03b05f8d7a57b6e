/*
 * Read-only view of a video message: its video file and its thumbnail picture.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;

/**
 * A video message (video/xml).
 */
public interface IVideoMessage extends ISDPMessage {

    IVideoFile getVideoFile();

    IPictureFile getThumb();
}
