package com.nd.sdp.im.common.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The IM SDK's schedulers: one ordered background thread for its own work, and RxJava's I/O and
 * computation schedulers.
 */
public final class ExecutorProvider {

    private static final ExecutorProvider INSTANCE = new ExecutorProvider();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "im-sdk");
        thread.setDaemon(true);
        return thread;
    });
    private final Scheduler mScheduler = Schedulers.from(mExecutor);

    private ExecutorProvider() {
    }

    public static ExecutorProvider getInstance() {
        return INSTANCE;
    }

    public static ExecutorProvider getDefault() {
        return INSTANCE;
    }

    public static ExecutorProvider getExecutor() {
        return INSTANCE;
    }

    /**
     * The SDK's own background thread: work given to it runs one item at a time, in order.
     */
    public Scheduler getScheduler() {
        return mScheduler;
    }

    public Scheduler getIoScheduler() {
        return Schedulers.io();
    }

    public Scheduler getComputationScheduler() {
        return Schedulers.computation();
    }
}
