/*
 * Called by an uploader on start, progress, success or failure of one file, each time with that
 * file.
 */
package com.nd.sdp.android.proxylayer.uploadProxy;

/**
 * Progress of one file upload.
 */
public interface UploadCallback {

    void onStart(IUploadFile uploadFile);

    void onSuccess(IUploadFile uploadFile);

    void onFail(IUploadFile uploadFile, Throwable throwable);

    void onProgress(IUploadFile uploadFile, long current, long total);
}
