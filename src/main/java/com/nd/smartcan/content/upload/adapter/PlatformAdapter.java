/*
 * Uploads a file straight to a storage platform for a session and a destination entry, and returns
 * the resulting Dentry. The multipart form also takes a context, a progress listener and an
 * untyped extra parameter; the single form takes none of these.
 */
package com.nd.smartcan.content.upload.adapter;

import android.content.Context;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;

import java.io.File;
import java.util.Map;
import java.util.UUID;

/**
 * 直传存储平台的上传：大文件分块上传，小文件一次上传，都返回建好的目录项。
 */
public abstract class PlatformAdapter {
    public abstract Dentry multipartUpload(Context context, IDataProcessListenerForAdapter listener, UUID session,
            Dentry destDentry, String upLoadUrl, Object extraParam, Map<String, Object> headers, File upLoadFile)
            throws Exception;

    public abstract Dentry upload(UUID session, Dentry destDentry, String upLoadUrl, Map<String, Object> headers,
            File upLoadFile) throws Exception;
}
