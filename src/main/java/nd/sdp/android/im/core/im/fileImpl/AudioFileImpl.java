/*
 * Audio file view of an AudioBody that adds the duration and its own naming for the cached
 * download file. The file name prefers a hash of the URL over the MD5, and falls back to an .amr
 * extension when no MIME type is set.
 */
package nd.sdp.android.im.core.im.fileImpl;

import android.text.TextUtils;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.common.utils.StorageUtils;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.AudioBody;

import java.io.File;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.file.IAudioFile;

public class AudioFileImpl extends SDPFileImpl implements IAudioFile {
    private int mDuration;

    public AudioFileImpl(AudioBody body) {
        super(body);
        mDuration = body.getDuration();
    }

    public File getDownloadFile() throws IMException {
        // The file is resolved once and cached in the shared field, so later calls return the same
        // File.
        if (this.mDownloadFile == null) {
            // Code 13 is raised only when both the URL and the MD5 are empty, since there is
            // nothing to name the file after.
            if (TextUtils.isEmpty(this.mUrl) && TextUtils.isEmpty(this.mMd5)) {
                throw new IMException(13, "file url not set correctly");
            }

            String fileNamePrefix = null;
            if (!TextUtils.isEmpty(this.mUrl)) {
                // The prefix is the decimal string of the URL's hash, which may begin with a minus
                // sign.
                fileNamePrefix = "" + this.mUrl.hashCode();
            }

            if (TextUtils.isEmpty(fileNamePrefix)) {
                fileNamePrefix = this.mMd5;
            }

            // The MIME type is appended as is, with no dot added. For example, a prefix of 123
            // with no type gives 123.amr.
            String downloadFilePath = TextUtils.isEmpty(this.mMimeType) ? fileNamePrefix + ".amr" : fileNamePrefix + this.mMimeType;
            this.mDownloadFile = StorageUtils.getAudioCacheFile(AppContext.getContext(), toRelativePath(downloadFilePath), false);
        }

        return this.mDownloadFile;
    }

    private static String toRelativePath(String path) {
        StringBuilder builder = new StringBuilder();
        // Empty, "." and ".." segments are dropped, so "../a//b" becomes "a/b". The result has no
        // leading slash or parent steps, and an input made only of such segments gives an empty
        // string.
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

    public int getDuration() {
        return this.mDuration;
    }
}
