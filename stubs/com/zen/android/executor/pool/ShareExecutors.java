// Stand-in for ND's in-house executor library (com.zen.android, not on Maven): the app-wide shared
// thread pool, made by init().
package com.zen.android.executor.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShareExecutors {
    private static ExecutorService pool;

    private ShareExecutors() {
    }

    public static synchronized void init() {
        if (pool == null) {
            pool = Executors.newCachedThreadPool();
        }
    }
}
