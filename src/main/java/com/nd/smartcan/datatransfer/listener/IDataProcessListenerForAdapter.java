/*
 * Link between a running processor and its task: progress goes out, pause and stop state come in,
 * and it supplies the downloader to use.
 */
package com.nd.smartcan.datatransfer.listener;

import com.nd.smartcan.datatransfer.download.IFileDownloader;

/**
 * 传输处理器与所属传输任务之间：报告进度，查询任务是否已暂停或停止，取下载数据流的方式。
 */
public interface IDataProcessListenerForAdapter {
    void onNotifyProgress(long current, long total);

    boolean isPause();

    boolean isStop();

    IFileDownloader getDecodeFile();
}
