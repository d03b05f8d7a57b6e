/*
 * A read-only view made of seven getters; FileInfo supplies the values, and sending code reads
 * them through this type.
 */
package com.nd.android.coresdk.message.file.interfaces.info;

/**
 * 发送文件类消息时给出的文件信息：本地路径，或已上传文件的网盘 id 与 md5
 */
public interface IFileInfo {
    String getPath();

    String getDentryId();

    String getMd5();

    long getSize();

    String getEncryption();

    String getName();

    String getMimeType();
}
