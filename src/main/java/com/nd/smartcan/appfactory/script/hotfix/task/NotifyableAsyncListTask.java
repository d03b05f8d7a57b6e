/*
 * Runs a background job for each item of a list and lets other threads wait on this object until
 * the whole pass ends. onPreExecute runs on the calling thread. Then a single executor task
 * processes the items in list order and hands each result to finish on that worker thread.
 */
package com.nd.smartcan.appfactory.script.hotfix.task;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * 对列表中每一项执行后台任务，全部结束后唤醒在本对象上等待的线程
 */
public abstract class NotifyableAsyncListTask<P, R> {
    private final List<P> mList;
    private boolean mAllFinish;

    public NotifyableAsyncListTask(List<P> list) {
        mList = list;
    }

    public abstract void onPreExecute();

    public abstract R doInBackground(P para);

    public abstract void finish(P entity, R result);

    public void executeOnExecutor(Executor executor) {
        onPreExecute();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (mList != null) {
                    for (P para : mList) {
                        finish(para, doInBackground(para));
                    }
                }
                // The flag is set and notifyAll is called under this object's monitor, the same
                // one isAllFinish locks, so a waiter that checks the flag before wait cannot miss
                // the wake-up.
                synchronized (NotifyableAsyncListTask.this) {
                    mAllFinish = true;
                    NotifyableAsyncListTask.this.notifyAll();
                }
            }
        });
    }

    public synchronized boolean isAllFinish() {
        return mAllFinish;
    }
}
