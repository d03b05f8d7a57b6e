/*
 * Process-wide singleton whose two executors are created eagerly with the class: an unbounded
 * cached pool for general work and a fixed pool of four threads for network work.
 */
package com.nd.smartcan.commons.util.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 公共线程池：一般任务与网络任务各一个。
 */
public final class ExecutorsHelper {
    private static final ExecutorsHelper INSTANCE = new ExecutorsHelper();

    private final ExecutorService commonExecutor = Executors.newCachedThreadPool();
    /**
     * At most four network tasks run at once; any more wait in the pool's queue.
     */
    private final ExecutorService networkExecutor = Executors.newFixedThreadPool(4);

    private ExecutorsHelper() {
    }

    public static ExecutorsHelper instance() {
        return INSTANCE;
    }

    public ExecutorService getCommonExecutor() {
        return commonExecutor;
    }

    public ExecutorService getNetworkExecutor() {
        return networkExecutor;
    }
}
