package com.nd.sdp.android.proxylayer.uploadProxy;

/**
 * A file to upload to the content service, with its upload id and extra values.
 */
public interface IUploadFile {

    void addExt(String key, Object value);

    <T> T getExt(String key);

    long getFileSize();

    String getMd5();

    String getMimeType();

    String getName();

    String getPath();

    String getSrc();

    String getUploadId();

    void setFileSize(long size);

    void setMd5(String md5);

    void setMime(String mime);

    void setName(String name);

    void setSrc(String src);

    void setLocalPath(String path);

    void setUploadId(String uid);
}
