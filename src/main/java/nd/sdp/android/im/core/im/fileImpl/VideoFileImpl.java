/*
 * Video file view of a VideoBody that adds the duration, the width, the height and the video type
 * on top of the shared file handling.
 */
package nd.sdp.android.im.core.im.fileImpl;

import androidx.annotation.NonNull;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.VideoBody;

import nd.sdp.android.im.sdk.im.enumConst.VideoType;
import nd.sdp.android.im.sdk.im.file.IVideoFile;

public class VideoFileImpl extends SDPFileImpl implements IVideoFile {
    private int mDuration;
    private int mWidth;
    private int mHeight;
    private String mVideoType;
    private boolean mIsNeedCompress;

    /**
     * Duration, size and video type come from the body, and the file fields come from SDPFileImpl.
     */
    public VideoFileImpl(VideoBody body) {
        super(body);
        this.mDuration = body.getDuration();
        this.mWidth = body.getWidth();
        this.mHeight = body.getHeight();
        this.mVideoType = body.getVideoType();
    }

    public int getDuration() {
        return this.mDuration;
    }

    public int getHeight() {
        return this.mHeight;
    }

    @NonNull
    public VideoType getVideoType() {
        // The type is kept as the string read from the body and converted through
        // VideoType.getType on each call.
        return VideoType.getType(this.mVideoType);
    }

    public int getWidth() {
        return this.mWidth;
    }
}
