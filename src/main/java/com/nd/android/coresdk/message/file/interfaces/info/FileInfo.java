/*
 * Mutable holder of the file details given when a file message is sent. Each setter returns this
 * so calls can chain, as in new FileInfo().setPath(p).setSize(n). Unset fields stay null or 0. The
 * width and height getters are not part of IFileInfo, so code must hold a FileInfo to read them.
 */
package com.nd.android.coresdk.message.file.interfaces.info;

/**
 * 文件（图片带宽高）信息
 */
public class FileInfo implements IFileInfo {
    private String path;
    private String dentryId;
    private String md5;
    private long size;
    private String encryption;
    private String name;
    private String mimeType;
    /**
     * Width and height are only set for images; 0 means they were not given.
     */
    private int width;
    private int height;

    /**
     * Setters store the value as given, with no checks, and return this so calls chain.
     */
    public FileInfo setPath(String path) {
        this.path = path;
        return this;
    }

    public FileInfo setDentryId(String dentryId) {
        this.dentryId = dentryId;
        return this;
    }

    public FileInfo setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public FileInfo setSize(long size) {
        this.size = size;
        return this;
    }

    public FileInfo setEncryption(String encryption) {
        this.encryption = encryption;
        return this;
    }

    public FileInfo setName(String name) {
        this.name = name;
        return this;
    }

    public FileInfo setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public FileInfo setWidth(int width) {
        this.width = width;
        return this;
    }

    public FileInfo setHeight(int height) {
        this.height = height;
        return this;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getDentryId() {
        return dentryId;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public String getEncryption() {
        return encryption;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    /**
     * Callers that see the value only as an IFileInfo cannot reach this getter or getHeight.
     */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
