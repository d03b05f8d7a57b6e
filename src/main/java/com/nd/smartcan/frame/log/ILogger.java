/*
 * Five levels, trace through error, each taking a tag and a message.
 */
package com.nd.smartcan.frame.log;

/**
 * Writes log lines by level.
 */
public interface ILogger {
    void trace(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);
}
