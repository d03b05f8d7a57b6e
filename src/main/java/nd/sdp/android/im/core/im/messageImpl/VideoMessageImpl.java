/*
 * Presents a video message as a video file plus a thumbnail picture. Both file wrappers are built
 * once in the constructor from the body's video and image parts, and the getters return those same
 * instances.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.VideoMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoFileImpl;
import nd.sdp.android.im.sdk.im.file.IVideoFile;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

/**
 * 视频体
 *
 */
public class VideoMessageImpl extends SDPMessageImpl<VideoMessageBody> implements
		IVideoMessage {


	private VideoFileImpl mVideoFile;
	private PictureFileImpl mThumb = null;

	/**
	 * 构造方法
	 * 
	 * @param message
	 *            IM消息
	 */
	public VideoMessageImpl(IMMessage message) {
		super(message);
		// Needs mBody, so it must follow super(message); the next line likewise replaces the null
		// that mThumb is given at its declaration.
		mVideoFile = new VideoFileImpl(mBody.getVideoBody());
		mThumb = new PictureFileImpl(mBody.getImageBody());
	}

	@Override
	public IVideoFile getVideoFile() {
		return mVideoFile;
	}

	@Override
	public boolean isBurn() {
		return mMessage.isBurn();
	}

	@Override
	public PictureFileImpl getThumb() {
		return mThumb;
	}
}
