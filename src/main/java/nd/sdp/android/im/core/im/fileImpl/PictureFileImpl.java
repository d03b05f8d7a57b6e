/*
 * Picture file view of an ImageBody that adds the width, the height and the full-image flag. It
 * replaces the parent's transmit-file lookup with one that never reaches the download-file logic.
 */
package nd.sdp.android.im.core.im.fileImpl;

import android.text.TextUtils;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.common.utils.StorageUtils;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;

import java.io.File;
import java.util.UUID;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.file.IPictureFile;

public class PictureFileImpl extends SDPFileImpl implements IPictureFile {
    private int mWidth;
    private int mHeight;
    private String mIsFullImage = null;
    public static final String TRUE = "true";

    public PictureFileImpl(ImageBody body) {
        super(body);
        this.mWidth = body.getWidth();
        this.mHeight = body.getHeight();
        this.mIsFullImage = body.isFullImage();
    }

    public int getHeight() {
        return this.mHeight;
    }

    public File getTransmitFile() throws IMException {
        // A local path is used first, when present.
        if (!TextUtils.isEmpty(this.mPath)) {
            return new File(this.mPath);
        } else {
            // The MD5 is cut down to its last path component. An empty result, ".", or ".." is
            // replaced by a random UUID, so that case yields a different file name on each call.
            String fileName = TextUtils.isEmpty(this.mMd5) ? this.mMd5 : new File(this.mMd5).getName();
            if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
                fileName = UUID.randomUUID().toString();
            }

            return StorageUtils.getCacheFile(AppContext.getContext(), fileName, false);
        }
    }

    public int getWidth() {
        return this.mWidth;
    }

    public boolean isFullImage() {
        // The stored flag is compared ignoring case, so "TRUE" counts and a null flag is false.
        return "true".equalsIgnoreCase(this.mIsFullImage);
    }
}
