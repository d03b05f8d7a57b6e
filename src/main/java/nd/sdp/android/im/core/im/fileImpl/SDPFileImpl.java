/*
 * Wraps a message FileBody, copying its fields at construction and exposing them through ISDPFile;
 * setMd5 and setUrl write through to the body as well. Local resolution runs from getPath to
 * getTransmitFile, then to either the local path or a download file named in the app cache. The
 * package-visible fields are shared with the subclasses, which replace the naming rules.
 */
package nd.sdp.android.im.core.im.fileImpl;

import android.text.TextUtils;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.common.utils.StorageUtils;
import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FileBody;

import java.io.File;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.file.ISDPFile;

public class SDPFileImpl implements ISDPFile {

    /**
     * This is a lazily resolved cache for getDownloadFile, kept in a package-visible field so
     * subclasses fill the same slot.
     */
    File mDownloadFile;
    String mUrl;
    /**
     * The constructor replaces this initial value with the body's MD5, which may be null; getMd5
     * maps null back to an empty string.
     */
    String mMd5 = "";
    String mMimeType;
    String mPath;
    private final TransmitFileType mFileType;
    private long mTransmitBytes;
    private String mName;
    private long mFilesize;
    private final String mEncoding;
    private final String mEncryption;
    private FileBody mBody;
    private static final String APPLICATION_PRE = "application/";

    public SDPFileImpl(FileBody body) {
        this.mName = body.getName();
        this.mUrl = body.getDentryId();
        this.mMd5 = body.getMd5();
        this.mMimeType = body.getMimeType();
        this.mPath = body.getPath();
        this.mFilesize = body.getFileSize();
        this.mFileType = body.getFileType();
        this.mEncoding = body.getEncoding();
        this.mEncryption = body.getEncryption();
        this.mBody = body;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (o == this) {
            return true;
        } else if (o.getClass() != this.getClass()) {
            return false;
        } else {
            SDPFileImpl sdpFile = (SDPFileImpl) o;
            // Identity is the URL alone. A null URL and an empty one are treated as equal, which
            // fits hashCode, since both hash to 0.
            if (!TextUtils.isEmpty(this.mUrl)) {
                return this.mUrl.equals(sdpFile.mUrl);
            } else {
                return TextUtils.isEmpty(sdpFile.mUrl);
            }
        }
    }

    public File getDownloadFile() throws IMException {
        if (this.mDownloadFile == null) {
            if (TextUtils.isEmpty(this.mUrl) && TextUtils.isEmpty(this.mMd5)) {
                // Code 13 is raised when the file can be named by neither the URL nor the MD5.
                throw new IMException(13, "file url and md5 not set correctly");
            }

            // The name is cut down to its last path component, so "a/b/report.pdf" becomes
            // "report.pdf".
            String fileNamePrefix = TextUtils.isEmpty(this.mName) ? this.mName : new File(this.mName).getName();
            if (".".equals(fileNamePrefix) || "..".equals(fileNamePrefix)) {
                fileNamePrefix = null;
            }
            if (TextUtils.isEmpty(fileNamePrefix)) {
                if (TextUtils.isEmpty(this.mMd5)) {
                    // This is reached only with an empty MD5, and the check above then guarantees
                    // a non-empty URL, so the hashCode call cannot hit null.
                    fileNamePrefix = "" + this.mUrl.hashCode();
                } else {
                    fileNamePrefix = this.mMd5;
                }
            }

            // The raw MIME type is used here, not the stripped form from getMimeType. For example,
            // a name of "report" with type "pdf" gives "report.pdf", while "report.pdf" with "pdf"
            // is kept as is.
            String downloadFilePath = TextUtils.isEmpty(this.mMimeType) || fileNamePrefix.endsWith(this.mMimeType) ? fileNamePrefix : fileNamePrefix + "." + this.mMimeType;
            this.mDownloadFile = StorageUtils.getCacheFile(AppContext.getContext(), toRelativePath(downloadFilePath), false);
        }

        return this.mDownloadFile;
    }

    private static String toRelativePath(String path) {
        StringBuilder builder = new StringBuilder();
        for (String segment : path.split("/")) {
            if (segment.isEmpty() || ".".equals(segment) || "..".equals(segment)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('/');
            }
            builder.append(segment);
        }
        return builder.toString();
    }

    public String getEncoding() {
        return this.mEncoding;
    }

    public String getEncryption() {
        return this.mEncryption;
    }

    public TransmitFileType getFileType() {
        return this.mFileType;
    }

    public long getFilesize() {
        return this.mFilesize;
    }

    public String getLocalPath() {
        return this.mPath;
    }

    public String getMd5() {
        return this.mMd5 == null ? "" : this.mMd5;
    }

    public String getMimeType() {
        // Only the "application/" prefix is removed, so "application/pdf" gives "pdf" while
        // "image/png" is returned unchanged.
        return this.mMimeType != null && this.mMimeType.startsWith("application/") ? this.mMimeType.replace("application/", "") : this.mMimeType;
    }

    public String getName() {
        if (this.mName == null) {
            return "";
        } else if (!this.mName.contains(".")) {
            // A name without a dot gets the stripped MIME type as its extension; for example,
            // "readme" with "application/pdf" gives "readme.pdf".
            return this.mName + "." + this.getMimeType();
        } else {
            return this.mName;
        }
    }

    public String getPath() {
        // The path of the resolved transmit file is preferred. If resolution throws, the error is
        // printed and the raw local path is returned, which may be null.
        try {
            File transmitFile = this.getTransmitFile();
            if (transmitFile != null) {
                return transmitFile.getAbsolutePath();
            }
        } catch (IMException e) {
            e.printStackTrace();
        }

        return this.mPath;
    }

    public long getTransmitBytes() {
        return this.mTransmitBytes;
    }

    public File getTransmitFile() throws IMException {
        // A local path always wins; only without one is the download-file naming used, and that
        // may throw.
        if (TextUtils.isEmpty(this.mPath)) {
            return this.getDownloadFile();
        } else {
            return new File(this.mPath);
        }
    }

    public double getTransmitProgress() {
        // A zero size returns 0 instead of the NaN or Infinity that double division would give.
        // Otherwise, for example, 512 of 2048 bytes gives 0.25, with no clamping.
        if (this.mFilesize == 0L) {
            return 0.0D;
        } else {
            double progress = (double) this.mTransmitBytes;
            double allbytes = (double) this.mFilesize;
            return progress / allbytes;
        }
    }

    public String getUrl() {
        return this.mUrl;
    }

    public int hashCode() {
        return this.mUrl != null ? this.mUrl.hashCode() : 0;
    }

    public void setMd5(String md5) {
        this.mMd5 = md5;
        // The body is updated as well, so the message sees the new MD5.
        this.mBody.setMd5(md5);
    }

    public void setTransmitBytes(long transBytes) {
        this.mTransmitBytes = transBytes;
    }

    public void setUrl(String url) {
        this.mUrl = url;
        // The new URL is written to the body as its dentry ID, the field it was read from in the
        // constructor.
        this.mBody.setDentryId(url);
    }
}
