package nd.sdp.android.im.sdk.im.file;

import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import java.io.File;
import nd.sdp.android.im.sdk.exception.IMException;

/**
 * A file sent in a message: where it is stored and how far its transfer is.
 */
public interface ISDPFile {

    File getDownloadFile() throws IMException;

    String getEncoding();

    String getEncryption();

    TransmitFileType getFileType();

    long getFilesize();

    String getLocalPath();

    String getMd5();

    String getMimeType();

    String getName();

    String getPath();

    long getTransmitBytes();

    File getTransmitFile() throws IMException;

    double getTransmitProgress();

    String getUrl();

    void setMd5(String md5);

    void setTransmitBytes(long transBytes);

    void setUrl(String url);
}
