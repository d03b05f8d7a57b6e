package nd.sdp.android.im.sdk.im.file;

import nd.sdp.android.im.sdk.im.enumConst.VideoType;

/**
 * What VideoFileImpl implements.
 */
public interface IVideoFile extends ISDPFile {

    int getDuration();

    int getHeight();

    VideoType getVideoType();

    int getWidth();
}
