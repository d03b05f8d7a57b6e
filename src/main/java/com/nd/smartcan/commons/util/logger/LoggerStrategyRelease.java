/*
 * Only write produces output, handing its level, tag and message to Log.println; the d, e, i, v
 * and w overrides have empty bodies, so messages sent through them are discarded.
 */
package com.nd.smartcan.commons.util.logger;

import android.util.Log;

/**
 * Debug、Error、Info、Verbose、Warn发布版实现
 * <p>该类可有包以外代码扩展</p>
 */
public class LoggerStrategyRelease implements ILoggerStrategy {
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
        // Here level is used as the Log priority, so callers pass Log constants such as Log.WARN
        // rather than their own numbering.
        Log.println(level, msg, message);
    }
}
