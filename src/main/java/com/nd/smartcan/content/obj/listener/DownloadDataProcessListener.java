package com.nd.smartcan.content.obj.listener;

import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands one download task's progress and outcome to every listener added for it.
 */
public class DownloadDataProcessListener implements IDataProcessListener {
    public final List<IDownLoadProcessListener> listenerList = new CopyOnWriteArrayList<IDownLoadProcessListener>();

    private long mLastTime = System.currentTimeMillis();
    private long mLastCurrent = 0;

    public void addProcessListener(IDownLoadProcessListener listener) {
        if (listener != null && !listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    public void removeProcessListener(IDownLoadProcessListener listener) {
        listenerList.remove(listener);
    }

    @Override
    public void onNotifyProgress(String taskId, long current, long total) {
        long now = System.currentTimeMillis();
        float speed = now > mLastTime ? (current - mLastCurrent) * 1000f / (now - mLastTime) : 0f;
        mLastTime = now;
        mLastCurrent = current;
        for (IDownLoadProcessListener listener : listenerList) {
            listener.onNotifyProgress(taskId, current, total, speed);
        }
    }

    @Override
    public void onNotifyPostExecute(String taskId, Object result) {
        for (IDownLoadProcessListener listener : listenerList) {
            listener.onNotifyPostExecute(taskId, (File) result);
        }
    }

    @Override
    public void onNotifyFail(String taskId, Exception e) {
        for (IDownLoadProcessListener listener : listenerList) {
            listener.onNotifyFail(taskId, e);
        }
    }
}
