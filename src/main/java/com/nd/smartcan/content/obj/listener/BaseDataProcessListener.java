/*
 * Sends each callback of one transfer task to every listener in a copy-on-write list, so adding or
 * removing a listener during a callback loop does not disturb that loop. Each progress report also
 * gets a speed, worked out from the time and byte count of the previous progress call.
 */
package com.nd.smartcan.content.obj.listener;

import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands one transfer task's progress and outcome to every listener added for it.
 */
public class BaseDataProcessListener<R> implements IDataProcessListener {
    public final List<IProcessListener<R>> listenerList = new CopyOnWriteArrayList<IProcessListener<R>>();

    private long mLastTime = System.currentTimeMillis();
    private long mLastCurrent = 0;

    public void addProcessListener(IProcessListener<R> listener) {
        // Null listeners and listeners already in the list are skipped, so each listener is called
        // once per event.
        if (listener != null && !listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    public void removeProcessListener(IProcessListener<R> listener) {
        listenerList.remove(listener);
    }

    @Override
    public void onNotifyProgress(String taskId, long current, long total) {
        long now = System.currentTimeMillis();
        // Speed is the bytes since the last call scaled to one second: 4096 new bytes 200 ms later
        // give 4096*1000/200 = 20480. When no millisecond has passed, the speed is 0 instead of a
        // division by zero.
        float speed = now > mLastTime ? (current - mLastCurrent) * 1000f / (now - mLastTime) : 0f;
        mLastTime = now;
        mLastCurrent = current;
        for (IProcessListener<R> listener : listenerList) {
            listener.onNotifyProgress(taskId, current, total, speed);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNotifyPostExecute(String taskId, Object result) {
        for (IProcessListener<R> listener : listenerList) {
            // The cast is unchecked under erasure, so a result of another type only fails where a
            // listener uses it as R.
            listener.onNotifyPostExecute(taskId, (R) result);
        }
    }

    @Override
    public void onNotifyFail(String taskId, Exception e) {
        for (IProcessListener<R> listener : listenerList) {
            listener.onNotifyFail(taskId, e);
        }
    }
}
