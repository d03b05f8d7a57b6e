/*
 * A task run after the main process starts, given the application context.
 */
package com.nd.smartcan.appfactory.businessInterface;

import android.content.Context;

/**
 * 主进程启动后执行的任务，参数为应用上下文
 */
public interface IRunnableWithContext {
    void call(Context context);
}
