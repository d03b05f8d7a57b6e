/*
 * Models a video message as a video part plus a first-frame image part, serialized to XML with a
 * div root, video and img child elements and a type attribute. Both parts are built together,
 * either from file info objects or from local paths. Uploading goes image first: getUploadFile
 * returns the image until it has a dentry id, then the video. addExtIfNeed restores the compress
 * flag and both local paths from message extensions, splitting the string that getCombinedPath
 * builds. Burn mode only switches the content type.
 */
package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import android.text.TextUtils;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.ext.MessageExt;
import com.nd.android.coresdk.message.file.interfaces.IFile;
import com.nd.android.coresdk.message.file.interfaces.info.FileInfo;
import com.nd.android.coresdk.message.file.interfaces.info.IVideoFileInfo;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.android.proxylayer.log.AutoResendLogger;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlAttribute;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlObject;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlSerializable;

@XmlSerializable(root = "div")
public class VideoMessageBody extends TransmitBody{
    @XmlObject(tag = "video")
    private VideoBody mVideoBody;

    @XmlObject(tag = "img")
    private ImageBody mImageBody;

    @XmlAttribute(name = "type")
    private String mType;

    /**
     * Separator between the image path and the video path; getCombinedPath joins with it and
     * addExtIfNeed splits on it, so both must use this same value.
     */
    private final static String combined = new String(new byte[]{0x01, 0x09, 0x03, 0x07});

    /**
     * Returned by getDefaultRemainTime as the default remaining time for a burn-after-read video.
     */
    private final static int DEFAULT_BURN_TIME = 6;

    public VideoMessageBody() {
        mContentType = "video/xml";
    }

    /**
     * Replaces both parts at once; isValid is false until one of the init methods has set both.
     */
    public void initFromInfo(IVideoFileInfo videoInfo, FileInfo firstFrame) throws IMCoreException {
        mVideoBody = new VideoBody();
        mVideoBody.initFromInfo(videoInfo);
        mImageBody = new ImageBody();
        mImageBody.initFromInfo(firstFrame);
    }

    public void initFromPath(String path, String firstFramePath) throws IMCoreException {
        mVideoBody = new VideoBody();
        mVideoBody.initFromPath(path);
        mImageBody = new ImageBody();
        mImageBody.initFromPath(firstFramePath);
    }


    public VideoBody getVideoBody(){
        return mVideoBody;
    }

    public ImageBody getImageBody() {
        return mImageBody;
    }

    @Override
    protected boolean isAllUpload() {
        // Checks only the video's dentry id, relying on getUploadFile sending the image first, so
        // a video id means both parts are done.
        return !TextUtils.isEmpty(mVideoBody.getDentryId());
    }

    @Override
    public boolean isValid() {
        return mVideoBody != null && mImageBody != null;
    }

    @Override
    public void addExtIfNeed(IMMessage msg){
        super.addExtIfNeed(msg);

        // Any non-empty compress value turns compression on; the value itself is not inspected.
        String needCompress = msg.getExtValue(MessageExt.KEY_COMPRESS);
        if (!TextUtils.isEmpty(needCompress)) {
            mVideoBody.setNeedCompress();
        }
        String path = msg.getExtValue(MessageExt.KEY_PATH);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // A path built by getCombinedPath splits into the image path at index 0 and the video path
        // at index 1; fewer than two pieces is logged and the paths are left unchanged.
        String[] paths = path.split(combined);
        if (paths.length < 2) {
            AutoResendLogger.error("VideoMessageBody", "localPath err " + path);
            return;
        }
        if (mImageBody != null) {
            mImageBody.setPath(paths[0]);
        }

        if (mVideoBody != null) {
            mVideoBody.setPath(paths[1]);
        }
    }

    @Override
    public IFile getUploadFile() {
        // The image goes up first: while it lacks a dentry id it is the file to upload, and only
        // afterwards is the video returned.
        if (TextUtils.isEmpty(mImageBody.getDentryId())) {
            return mImageBody;
        } else {
            return mVideoBody;
        }
    }

    public String getCombinedPath() {
        // Order must stay image then video to match the indexes addExtIfNeed reads back.
        return mImageBody.getPath() + combined + mVideoBody.getPath();
    }

    @Override
    public void setBurn() {
        mContentType = "video-burnAfterRead/xml";
    }

    @Override
    public int getDefaultRemainTime() {
        return DEFAULT_BURN_TIME;
    }
}
