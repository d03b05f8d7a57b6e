package com.nd.smartcan.content.obj.listener;

import com.nd.smartcan.content.base.bean.Dentry;

/**
 * 上传任务的监听：进度（速度为每秒字节数），完成时服务端的 Dentry，失败时的异常。
 */
public interface IUploadProcessListener {
    void onNotifyProgress(String taskId, long current, long total, float speed);

    void onNotifyPostExecute(String taskId, Dentry dentry);

    void onNotifyFail(String taskId, Exception e);
}
