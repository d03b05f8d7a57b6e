/*
 * Declares only these two callbacks and holds no state of its own.
 */
package com.nd.smartcan.appfactory.utils.logUIMonitor;

/**
 * 主线程消息监控的观察者：每条消息开始处理和处理完时收到其日志行。
 */
public interface ILogUIMonitorObserver {
    void onStartHandleMsgDebug(String msg);

    void onFinishHandleMsgDebug(String msg);
}
