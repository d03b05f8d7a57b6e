package com.nd.android.coresdk.message.upload;

import com.nd.android.coresdk.message.file.interfaces.IFile;

/**
 * Told how the upload of a message's file goes.
 */
public interface IUploadListener {
    void onStart(IFile file);

    void onProgress(IFile file, long current, long total, float percent);

    void onSuccess(IFile file);

    void onFail(IFile file, Throwable e);
}
