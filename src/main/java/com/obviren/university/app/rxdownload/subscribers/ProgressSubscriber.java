/*
 * Subscribes to a download and turns its events into task state, database updates and calls on the
 * task's callback. The callback is held by soft reference, so it may be cleared. On completion or
 * error the subscriber first cancels the task in DownloadManager, then sets FINISH or ERROR and
 * saves the task through DownloadDbUtil. onProgress fills in the read and total lengths, derives a
 * speed and a time figure, and posts the update to the handler's thread.
 */
package com.obviren.university.app.rxdownload.subscribers;

import android.os.Handler;

import com.obviren.university.app.rxdownload.download.DownInfo;
import com.obviren.university.app.rxdownload.download.DownState;
import com.obviren.university.app.rxdownload.download.DownloadManager;
import com.obviren.university.app.rxdownload.download.down_load_listener.DownloadListener;
import com.obviren.university.app.rxdownload.utils.DownloadDbUtil;

import java.lang.ref.SoftReference;

import com.obviren.university.app.rxdownload.listener.DownloadCallback;
import rx.Subscriber;

public class ProgressSubscriber<T> extends Subscriber<T> implements DownloadListener {
    // 回调接口
    private SoftReference<DownloadCallback> listenerRef;
    private DownInfo downloadTask;// 下载任务实体
    private Handler handler;

    long startTime;// 开始时间（用于计算下载花费时间）
    private double speed = 0;
    private int ss = 0;
    private long downloadedBytes = 1;
    private long lastUpdateTime;

    public ProgressSubscriber(DownInfo downInfo, Handler handler) {
        // The SoftReference lets the callback be collected under memory pressure, after which
        // get() returns null.
        this.listenerRef = new SoftReference<>(downInfo.getListener());
        this.downloadTask = downInfo;
        this.handler = handler;
    }

    /**
     * Swaps in another task and its callback but keeps startTime, so elapsed time is still
     * measured from the last onStart.
     */
    public void setDownloadTask(DownInfo downloadTask1) {
        this.listenerRef = new SoftReference<>(downloadTask1.getListener());
        this.downloadTask = downloadTask1;
    }
    @Override
    public void onCompleted() {
        DownloadManager.getInstance().cancel(downloadTask);
        downloadTask.setState(DownState.FINISH);
        DownloadDbUtil.getInstance().update(downloadTask);
        if (listenerRef.get() != null) {
            listenerRef.get().onComplete(downloadTask);
        }
    }

    @Override
    public void onError(Throwable e) {
        DownloadManager.getInstance().cancel(downloadTask);
        downloadTask.setState(DownState.ERROR);
        DownloadDbUtil.getInstance().update(downloadTask);
        if (listenerRef.get() != null) {
            listenerRef.get().onError(e);
        }
    }

    @Override
    public void onNext(T t) {
        if (listenerRef.get() != null) {
            listenerRef.get().onNext(t);
        }
    }
    @Override
    public void onStart() {
        // Time base for the elapsed seconds that onProgress computes.
        startTime = System.currentTimeMillis();
        if (listenerRef.get() != null) {
            listenerRef.get().onStart(downloadTask);
        }
        downloadTask.setState(DownState.START);
    }

    @Override
    public void onProgress(long readLength, long countLength, boolean updateProgress) {
        lastUpdateTime = System.currentTimeMillis();
        // Elapsed time in whole seconds, raised to 1 below one second so the division by ss is
        // never by zero.
        ss = (int) ((lastUpdateTime - startTime)/1000);
        if (ss==0){
            ss = 1;
        }
        // If the stored total is larger than the reported one, the gap is added to readLength so
        // the value is measured against the stored total: stored 1000, reported 600 and read 100
        // give 500. Otherwise the reported total is stored.
        if(downloadTask.getCountLength() > countLength) {
            readLength += downloadTask.getCountLength() - countLength;
        } else {
            downloadTask.setCountLength(countLength);
        }
        // Total length over elapsed seconds, truncated, then divided by 1024: 2,048,000 bytes over
        // 4 s gives 512000 and then 500.
        speed = downloadTask.getCountLength()/ss;
        speed = (long) speed / 1024 ;
        // Reads the read length stored by the previous call, because setReadLength only runs
        // below. For example, total 2,048,000, stored read 1,024,000 and speed 500 give totalTime
        // 2048, and integer division by 100 gives rh 20.
        final int totalTime = (int)((downloadTask.getCountLength() - downloadTask.getReadLength())/speed);
        final int rh = totalTime/100;
        // 当前已下载的字节数
        downloadedBytes = readLength;
        downloadTask.setReadLength(readLength);
        if (listenerRef.get() != null && downloadTask.isUpdatingProgress()) {
            // The runnable runs on the handler's thread, and the state is read only when it runs.
            // A pause, stop or finish between posting and running therefore still suppresses the
            // update, and exceptions from the listener are swallowed.
            handler.post(new Runnable(){
                @Override
                public void run() {
                    // 暂停、停止与完成状态不更新进度
                    if (downloadTask.getState() != DownState.PAUSE
                            && downloadTask.getState() != DownState.STOP
                            && downloadTask.getState() != DownState.FINISH) {
                        downloadTask.setState(DownState.DOWN);// 下载中状态
                        try {
                            // 此处暴漏接口给用户
                            listenerRef.get().updateProgress(
                                    downloadTask.getReadLength(),
                                    downloadTask.getCountLength(),speed,rh);
                        } catch (Exception e) {

                        }
                    }
                }
            });
        }
    }
}
