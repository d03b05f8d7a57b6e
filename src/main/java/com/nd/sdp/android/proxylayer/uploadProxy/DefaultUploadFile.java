/*
 * Holds the metadata of one file to upload: source, local path, upload id, size, MD5, MIME type
 * and name. Each value is set and read through plain accessors that do no checks. Extra values
 * ride along in a string-keyed map.
 */
package com.nd.sdp.android.proxylayer.uploadProxy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultUploadFile implements IUploadFile {
    private String mSrc;
    private String mLocalPath;
    private String mUploadId;
    private long mFileSize;
    private String mMD5;
    private String mMime;
    private String mName;
    /**
     * A ConcurrentHashMap lets addExt and getExt run from different threads. This map type rejects
     * null keys and values, so addExt throws NullPointerException on either.
     */
    private final Map<String, Object> mExtData = new ConcurrentHashMap<>();


    @Override
    public void addExt(@NonNull String key, @NonNull Object value) {
        mExtData.put(key, value);
    }

    @Nullable
    @Override
    public <T> T getExt(@NonNull String key) {
        // The cast to T is unchecked, so asking for the wrong type fails with ClassCastException
        // where the result is used, not here. A missing key gives null.
        return (T) mExtData.get(key);
    }

    @Override
    public long getFileSize() {
        return mFileSize;
    }

    @Override
    public String getMd5() {
        return mMD5;
    }

    @Override
    public String getMimeType() {
        return mMime;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getPath() {
        // Returns what setLocalPath stored; no other setter writes this field.
        return mLocalPath;
    }

    public String getSrc() {
        return mSrc;
    }

    @Override
    public String getUploadId() {
        return mUploadId;
    }

    @Override
    public void setFileSize(long size) {
        this.mFileSize = size;
    }

    @Override
    public void setMd5(String md5) {
        this.mMD5 = md5;
    }

    public void setMime(String mime) {
        this.mMime = mime;
    }

    @Override
    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public void setSrc(String src) {
        this.mSrc = src;
    }

    public void setLocalPath(String path) {
        this.mLocalPath = path;
    }

    @Override
    public void setUploadId(String uid) {
        this.mUploadId = uid;
    }
}
