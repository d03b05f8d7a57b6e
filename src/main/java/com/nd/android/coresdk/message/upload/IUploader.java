package com.nd.android.coresdk.message.upload;

import com.nd.android.coresdk.message.file.interfaces.IFile;

/**
 * Uploads the files of a message and tells its listeners.
 */
public interface IUploader {
    void registerUploadListener(IUploadListener listener);

    void removeUploadListener(IUploadListener listener);

    void upload(IFile file);
}
