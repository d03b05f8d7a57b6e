/*
 * Runs commands on one shared cached thread pool. For the Command form, exactly one of onSuccess
 * or onFail is posted to the main looper's handler. The RetrieveDataCommand form only calls
 * retrieve on a pool thread and leaves delivery entirely to the command. A null command is dropped
 * silently by both forms.
 */
package com.nd.smartcan.frame.command;

import android.os.Handler;
import android.os.Looper;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 命令执行器: 命令在后台线程执行, 回调回到主线程
 */
public final class CommandHandler {
    /**
     * A cached pool creates a new thread whenever none is idle, so commands never queue behind one
     * another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CommandHandler() {
    }

    public static <T> void postCommand(final Command<T> command, final CommandCallback<T> callback) {
        if (command == null) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = command.execute();
                    // A null callback does not stop the command from running; its result or
                    // exception is simply discarded.
                    if (callback != null) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result);
                            }
                        });
                    }
                } catch (final Exception e) {
                    if (callback != null) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail(e);
                            }
                        });
                    }
                }
            }
        });
    }

    public static <T> void postCommand(final RetrieveDataCommand<T> command, final T callback,
                                       final Map<String, Object> params, final boolean needObserver) {
        if (command == null) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // This runs on the pool thread, and nothing here moves the callback object's calls
                // to the main thread.
                command.retrieve(callback, params, needObserver);
            }
        });
    }
}
