package nd.sdp.android.im.sdk.im.file;

import nd.sdp.android.im.sdk.im.enumConst.VideoType;

/**
 * The video file of a message.
 */
public interface IVideoFile extends ISDPFile {

    int getDuration();

    int getHeight();

    VideoType getVideoType();

    int getWidth();
}
