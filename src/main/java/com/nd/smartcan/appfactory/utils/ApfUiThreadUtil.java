/*
 * Runs a task on the main thread: directly when the caller is already there, otherwise posted to a
 * shared main-looper Handler.
 */
package com.nd.smartcan.appfactory.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程执行任务
 */
public final class ApfUiThreadUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ApfUiThreadUtil() {
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the task completes before this call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
