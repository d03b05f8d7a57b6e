/*
 * Executor backed by a single worker thread. The initial task is queued at construction, so every
 * later command runs after it, one at a time, in submission order.
 */
package com.nd.smartcan.appfactory.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 先执行初始任务，之后提交的任务在它之后依次执行
 */
public class BarrierAsyncTask implements Executor {
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public BarrierAsyncTask(Runnable initialTask) {
        mExecutor.execute(initialTask);
    }

    @Override
    public void execute(Runnable command) {
        mExecutor.execute(command);
    }
}
