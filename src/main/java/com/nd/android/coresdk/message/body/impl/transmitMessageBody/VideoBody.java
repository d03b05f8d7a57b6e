/*
 * Describes a video message body: type, duration and dimensions on top of the file fields,
 * serialized under a "video" element. initFromPath reads duration and size from the file through
 * FileCopier and rejects a file whose duration is not positive, while initFromInfo and
 * initFromBody copy them from an info object or another body. When compression is requested and
 * the session provides a compressor, getActualUploadFile compresses into a temp video file and
 * applies that file to the body before upload. Burn-after-read changes the content type.
 */
package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import android.content.Context;

import sdk.core.base.session.LoginSessionManager;
import sdk.core.base.session.provider.ImageCompressorProvider;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import com.nd.android.coresdk.common.utils.FileCopier;
import com.nd.android.coresdk.common.utils.StorageUtils;
import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.body.interfaces.IFileCompressor;
import com.nd.android.coresdk.message.file.interfaces.IFile;
import com.nd.android.coresdk.message.file.interfaces.info.IVideoFileInfo;
import com.nd.android.coresdk.message.upload.IUploadListener;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlAttribute;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlSerializable;

import java.io.File;

/**
 * 此类用于视频类型消息发送。视频按照普通文件上传，并附带视频信息
 */
@XmlSerializable(root = "video")
public class VideoBody extends FileBody<IVideoFileInfo, VideoBody> implements IUploadListener{

    @XmlAttribute(name = "type")
    private String mVideoType;//视频类型
    @XmlAttribute(name = "dura")
    private int mDuration;
    @XmlAttribute(name = "width")
    private int mWidth;
    @XmlAttribute(name = "height")
    private int mHeight;

    /**
     * Compression target chosen once by getCompressFile; after compression it refers to the
     * compressor's result.
     */
    private File mCompressFile;

    /**
     * Package-private, so code in other packages cannot call this constructor directly.
     */
    VideoBody() {
        mContentType = "video/xml";
    }

    /**
     * Returns null when compression is off, no compressor exists, the context is missing, or an
     * earlier call already chose a target. The temp file reuses the source name; if that resolves
     * to the source path itself, a "compress_" prefix is added, e.g. "clip.mp4" becomes
     * "compress_clip.mp4", so the source is not overwritten. An existing temp file is returned
     * without compressing again.
     */
    private File getCompressFile() {
        ImageCompressorProvider provider = (ImageCompressorProvider) LoginSessionManager.getInstance();
        IFileCompressor fileCompressor = provider.getFileCompressor();
        if (!mIsNeedCompress || fileCompressor == null) {
            return null;
        }

        Context context = AppContext.getContext();
        if (mCompressFile != null || context == null) {
            return null;
        }

        File originFile = new File(mPath);
        mCompressFile = StorageUtils.getTempVideoFile(context, originFile.getName(), false);
        if(mCompressFile != null && mCompressFile.getAbsolutePath().equals(mPath)){
            mCompressFile = StorageUtils.getTempVideoFile(context, "compress_" +  originFile.getName(), false);
        }
        if (mCompressFile != null && !mCompressFile.exists()) {
            // Uses the two-argument compress overload, unlike ImageBody, which also passes a
            // context.
            mCompressFile = fileCompressor.compress(mPath, mCompressFile.getAbsolutePath());
        }

        return mCompressFile;
    }

    /**
     * 视频类型
     */
    public String getVideoType() {
        return mVideoType;
    }

    /**
     * Unlike ImageBody, nothing is reset when no compressed file is available; the original is
     * uploaded as is.
     */
    @Override
    public IFile getActualUploadFile() {
        File compressFile = getCompressFile();
        if (compressFile != null) {
            FileCopier.applyFile(this, compressFile);
        }
        return this;
    }

    public int getDuration() {
        return mDuration;
    }

    @Override
    public TransmitFileType getFileType() {
        return TransmitFileType.VIDEO;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * Adds duration, type and dimensions to the parent's hash, matching the fields equals
     * compares.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + mDuration;
        result = 31 * result + (mVideoType != null ? mVideoType.hashCode() : 0);
        result = 31 * result + mWidth;
        result = 31 * result + mHeight;
        return result;
    }

    /**
     * Exact-class check, then the parent fields (MD5, path), then duration, width, height and
     * video type.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || VideoBody.class != o.getClass()) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        VideoBody videoBody = (VideoBody) o;

        if (mDuration != videoBody.mDuration) {
            return false;
        }
        if (mWidth != videoBody.mWidth) {
            return false;
        }
        if (mHeight != videoBody.mHeight) {
            return false;
        }
        return mVideoType != null ? mVideoType.equals(videoBody.mVideoType) : videoBody.mVideoType == null;

    }

    @Override
    public void initFromPath(String absoluteFilePath) throws IMCoreException {
        super.initFromPath(absoluteFilePath);

        // The array holds duration, width and height in that order; a null result or a
        // non-positive duration throws after the parent has already applied the file, leaving
        // those file fields set.
        int info[] = FileCopier.getVideoInfo(absoluteFilePath);
        if (info != null && info[0] > 0) {
            mDuration = info[0];
            mWidth = info[1];
            mHeight = info[2];
        } else {
            throw new IMCoreException("Video file invalid exception");
        }
    }

    @Override
    public void setBurn() {
        mContentType = "video-burnAfterRead/xml";
    }

    public void setDuration(final int duration) {
        mDuration = duration;
    }

    public void setVideoType(String videoType) {
        mVideoType = videoType;
    }

    /**
     * Copies all four video fields, whereas ImageBody copies only the dimensions.
     */
    @Override
    public void initFromBody(VideoBody file) {
        super.initFromBody(file);
        mWidth = file.getWidth();
        mHeight = file.getHeight();
        mDuration = file.getDuration();
        mVideoType = file.getVideoType();
    }

    @Override
    public void initFromInfo(IVideoFileInfo fileInfo) throws IMCoreException {
        super.initFromInfo(fileInfo);

        //视频时长与尺寸缺省取文件信息
        if (mDuration == 0) {
            mDuration = fileInfo.getDuration();
            mWidth = fileInfo.getWidth();
            mHeight = fileInfo.getHeight();
        }
    }
}
