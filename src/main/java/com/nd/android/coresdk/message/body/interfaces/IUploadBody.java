package com.nd.android.coresdk.message.body.interfaces;

import com.nd.android.coresdk.message.upload.IUploader;
import com.nd.sdp.android.proxylayer.uploadProxy.UploadCallback;

/**
 * 上传的消息实现该接口
 */
public interface IUploadBody extends IMessageBody {

    /**
     * 上传
     * @param callback 回调
     */
    void upload(UploadCallback callback);

    /**
     * 设置上传实现
     * @param uploader 上传实现
     */
    void setUploader(IUploader uploader);
}
