package com.nd.smartcan.content.obj.listener;

import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands one upload task's progress and outcome to every listener added for it.
 */
public class UploadDataProcessListener implements IDataProcessListener {
    public final List<IUploadProcessListener> listenerList = new CopyOnWriteArrayList<IUploadProcessListener>();

    private long mLastTime = System.currentTimeMillis();
    private long mLastCurrent = 0;

    public void addProcessListener(IUploadProcessListener listener) {
        if (listener != null && !listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    public void removeProcessListener(IUploadProcessListener listener) {
        listenerList.remove(listener);
    }

    @Override
    public void onNotifyProgress(String taskId, long current, long total) {
        long now = System.currentTimeMillis();
        float speed = now > mLastTime ? (current - mLastCurrent) * 1000f / (now - mLastTime) : 0f;
        mLastTime = now;
        mLastCurrent = current;
        for (IUploadProcessListener listener : listenerList) {
            listener.onNotifyProgress(taskId, current, total, speed);
        }
    }

    @Override
    public void onNotifyPostExecute(String taskId, Object result) {
        for (IUploadProcessListener listener : listenerList) {
            listener.onNotifyPostExecute(taskId, (Dentry) result);
        }
    }

    @Override
    public void onNotifyFail(String taskId, Exception e) {
        for (IUploadProcessListener listener : listenerList) {
            listener.onNotifyFail(taskId, e);
        }
    }
}
