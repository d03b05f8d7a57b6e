/*
 * Callbacks that a transfer task gives its listener: progress with speed, the typed result, and
 * failure.
 */
package com.nd.smartcan.content.obj.listener;

/**
 * 传输任务的监听：进度（速度为每秒字节数），完成时的结果，失败时的异常。
 */
public interface IProcessListener<R> {
    void onNotifyProgress(String taskId, long current, long total, float speed);

    void onNotifyPostExecute(String taskId, R result);

    void onNotifyFail(String taskId, Exception e);
}
