/*
 * Only write produces output, passing its level, tag and message to Android's Log.println; the d,
 * e, i, v and w calls have empty bodies, so anything sent through them is dropped.
 */
package com.nd.smartcan.commons.util.logger;

import android.util.Log;

/**
 * Debug、Error、Info、Verbose、Warn默认实现
 * <p>该类可有包以外代码扩展</p>
 */
public class LoggerStrategyDefault implements ILoggerStrategy {
    @Override
    public void d(String msg, String message) {
    }

    @Override
    public void e(String msg, String message) {
    }

    @Override
    public void i(String msg, String message) {
    }

    @Override
    public void v(String msg, String message) {
    }

    @Override
    public void w(String msg, String message) {
    }

    @Override
    public void write(int level, String msg, String message) {
        // Log.println takes the priority first, so level should be one of the Log priority
        // constants, for example Log.DEBUG for debug lines.
        Log.println(level, msg, message);
    }
}
