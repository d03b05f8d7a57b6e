package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import android.content.Context;
import android.text.TextUtils;

import sdk.core.base.session.LoginSessionManager;
import sdk.core.base.session.provider.ImageCompressorProvider;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import com.nd.android.coresdk.common.utils.FileCopier;
import com.nd.android.coresdk.common.utils.StorageUtils;
import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.body.interfaces.IFileCompressor;
import com.nd.android.coresdk.message.file.interfaces.IFile;
import com.nd.android.coresdk.message.file.interfaces.info.FileInfo;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlAttribute;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlSerializable;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@XmlSerializable(root = "img")
public class ImageBody extends FileBody<FileInfo, ImageBody> {

    /**
     * Default remaining time for non-gif images returned by getDefaultRemainTime; gif images use
     * the value below.
     */
    private static final int DEFAULT_BURN_TIME_NORMAL = 10;
    private static final int DEFAULT_BURN_TIME_GIF = 15;

    /**
     * 图像的高度
     */
    @XmlAttribute(name = "height")
    private int mHeight;
    @XmlAttribute(name = "width")
    private int mWidth;
    /**
     * true表示原图，false表示缩略图
     */
    @XmlAttribute(name = "fullimage")
    private String mIsFullImage = "true";
    /**
     * 图片的文字描述
     */
    @XmlAttribute(name = "alt")
    private String mAlt;

    /**
     * Compression target chosen by getCompressFile; it has no XmlAttribute.
     */
    private File mCompressFile;

    public ImageBody() {
        mContentType = "img/xml";
    }

    private boolean checkGifSmiley(String filePath) {
        try {
            JSONObject data = new JSONObject(filePath);
            mName = "smiley://" + data.optString("SMILEY_ID");
            mDentryId = mName;
            mWidth = data.optInt("WIDTH");
            mHeight = data.optInt("HEIGHT");
            mFileSize = data.optInt("SIZE");
            mMime = data.optString("MIME");
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public void addExtIfNeed(IMMessage message) {
        super.addExtIfNeed(message);

        if (mIsNeedCompress) {
            //压缩后发送的不是原图
            mIsFullImage = "false";
        }
    }

    /**
     * When a compressed file exists, FileCopier applies it to this body so that file is what gets
     * uploaded; otherwise the image is marked full, replacing the "false" set when compression was
     * requested but nothing was produced.
     */
    @Override
    public IFile getActualUploadFile() {
        File compressFile = getCompressFile();
        if (compressFile != null) {
            FileCopier.applyFile(this, compressFile);
        } else {
            mIsFullImage = "true";
        }

        return this;
    }

    /**
     * The cast requires the session manager instance to implement ImageCompressorProvider. Returns
     * null when compression is off, no compressor exists, the context is missing, or an earlier
     * call already chose mCompressFile. The temp name comes from the path's hashCode, e.g.
     * "12345_compress.jpg", so one source path maps to one temp file, and an existing temp file is
     * reused without compressing again. An empty path leaves no target and returns null.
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

        if (!TextUtils.isEmpty(mPath)) {
            mCompressFile = StorageUtils.getTempFile(context, mPath.hashCode() + "_compress.jpg", false);
        }
        if (mCompressFile == null) {
            return null;
        }

        if (mCompressFile.exists()) {
            return mCompressFile;
        }

        return fileCompressor.compress(context, mPath, mCompressFile.getAbsolutePath());
    }

    public String getAlt() {
        return mAlt;
    }

    /**
     * The gif test uses getMimeType, so a body without stored MIME but named "x.gif" also gets the
     * gif time.
     */
    @Override
    public int getDefaultRemainTime() {
        if ("gif".equalsIgnoreCase(getMimeType())) {
            return DEFAULT_BURN_TIME_GIF;
        }

        return DEFAULT_BURN_TIME_NORMAL;
    }

    @Override
    public TransmitFileType getFileType() {
        return TransmitFileType.IMAGE;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * Adds the same four fields that equals compares to the parent's hash, so equal images hash
     * alike.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + mWidth;
        result = 31 * result + mHeight;
        result = 31 * result + (mIsFullImage != null ? mIsFullImage.hashCode() : 0);
        result = 31 * result + (mAlt != null ? mAlt.hashCode() : 0);
        return result;
    }

    /**
     * Exact-class check, then the parent fields (MD5, path), then width, height, full-image flag
     * and alt; name and size are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ImageBody.class != o.getClass()) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        ImageBody imageBody = (ImageBody) o;

        if (mWidth != imageBody.mWidth) {
            return false;
        }
        if (mHeight != imageBody.mHeight) {
            return false;
        }
        if (mIsFullImage != null ? !mIsFullImage.equals(imageBody.mIsFullImage) : imageBody.mIsFullImage != null) {
            return false;
        }
        return mAlt != null ? mAlt.equals(imageBody.mAlt) : imageBody.mAlt == null;

    }

    /**
     * A JSON smiley descriptor returns early without touching the file system; otherwise the file
     * is applied first and FileCopier then adds image details from the same path.
     */
    @Override
    public void initFromPath(String path) throws IMCoreException {
        //gif表情特殊处理
        if (checkGifSmiley(path)) {
            return;
        }

        super.initFromPath(path);

        FileCopier.applyImageInfo(path, this);
    }

    /**
     * true表示原图，false表示缩略图
     */
    public String isFullImage() {
        return mIsFullImage;
    }

    /**
     * Smileys count as uploaded whatever the stored flag says, so upload reports success at once
     * and auto-resend is allowed.
     */
    @Override
    protected boolean isUploadSuccess() {
        return isGifSmiley() || super.isUploadSuccess();
    }

    @Override
    public void setBurn() {
        mContentType = "img-burnAfterRead/xml";
    }

    public void setHeight(final int height) {
        mHeight = height;
    }

    /**
     * Overridden so the full-image flag turns "false" at once, before any restore or upload.
     */
    @Override
    public void setNeedCompress() {
        super.setNeedCompress();
        mIsFullImage = "false";
    }

    public void setWidth(final int width) {
        mWidth = width;
    }

    /**
     * Smileys have no file to send; since isUploadSuccess is true for them, upload succeeds before
     * it would ask for this.
     */
    @Override
    public IFile getUploadFile() {
        if (isGifSmiley()) {
            return null;
        }

        return super.getUploadFile();
    }

    private boolean isGifSmiley() {
        return getDentryId() != null && getDentryId().startsWith("smiley://");
    }

    /**
     * Only the dimensions are added to the parent's copy; full-image flag and alt are not carried
     * over.
     */
    @Override
    public void initFromBody(ImageBody body) {
        super.initFromBody(body);
        setWidth(body.getWidth());
        setHeight(body.getHeight());
    }

    @Override
    public void initFromInfo(FileInfo fileInfo) throws IMCoreException {
        super.initFromInfo(fileInfo);

        //图片的宽，高缺省取原图信息
        if (mWidth == 0) {
            mWidth = fileInfo.getWidth();
            mHeight = fileInfo.getHeight();
        }

        //图片格式，默认为JPG
        if (TextUtils.isEmpty(mMime)) {
            // Any body still without a MIME after the parent's fallbacks is labelled "jpg".
            mMime = "jpg";
        }
    }
}
