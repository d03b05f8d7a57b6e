package com.nd.smartcan.datatransfer.listener;

/**
 * 传输进度的监听。
 */
public interface IDataProcessListener {
    void onNotifyProgress(long current, long total);
}
