/*
 * Callback set through which a transfer reports its progress, its final result or its failure,
 * each tagged with the task id.
 */
package com.nd.smartcan.datatransfer.listener;

/**
 * 传输进度的监听：进度，完成时的结果，失败时的异常（taskId 为 DataTransfer 给出的任务 id）。
 */
public interface IDataProcessListener {
    void onNotifyProgress(String taskId, long current, long total);

    void onNotifyPostExecute(String taskId, Object result);

    void onNotifyFail(String taskId, Exception e);
}
