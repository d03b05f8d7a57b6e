package com.nd.smartcan.content.obj.listener;

import java.io.File;

/**
 * 下载任务的监听：进度（速度为每秒字节数），完成时下载下来的文件，失败时的异常。
 */
public interface IDownLoadProcessListener {
    void onNotifyProgress(String taskId, long current, long total, float speed);

    void onNotifyPostExecute(String taskId, File file);

    void onNotifyFail(String taskId, Exception e);
}
