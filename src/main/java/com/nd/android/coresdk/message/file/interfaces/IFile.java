package com.nd.android.coresdk.message.file.interfaces;

import androidx.annotation.NonNull;

import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;

/**
 * A file carried by a message: its local path, its name and size and, once uploaded, its dentry id.
 */
public interface IFile extends com.nd.sdp.android.proxylayer.uploadProxy.IUploadFile {
    void addExt(@NonNull String key, @NonNull Object value);

    <T> T getExt(@NonNull String key);

    String getDentryId();

    long getFileSize();

    TransmitFileType getFileType();

    String getMd5();

    String getMimeType();

    String getName();

    String getPath();

    String getUploadId();

    void setFileSize(long fileSize);

    void setMd5(String md5);

    void setName(String name);

    void setSrc(String src);

    void setUploadId(String uploadId);
}
