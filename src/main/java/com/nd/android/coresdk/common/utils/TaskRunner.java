package com.nd.android.coresdk.common.utils;

import com.nd.sdp.im.common.executor.ExecutorProvider;

import rx.functions.Action0;

/**
 * Runs the core's tasks on the IM SDK's background thread, one at a time, in order.
 */
public final class TaskRunner {
    private TaskRunner() {
    }

    public interface Task {
        void call();
    }

    public static void execute(final Task task) {
        ExecutorProvider.getInstance().getScheduler().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                task.call();
            }
        });
    }
}
