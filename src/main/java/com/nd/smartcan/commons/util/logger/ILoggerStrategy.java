/*
 * One method per log level, each taking a tag and a message, plus write, which takes the level as
 * an int argument.
 */
package com.nd.smartcan.commons.util.logger;

/**
 * Debug、Error、Info、Verbose、Warn 日志记录策略
 */
public interface ILoggerStrategy {
    void d(String tag, String message);

    void e(String tag, String message);

    void i(String tag, String message);

    void v(String tag, String message);

    void w(String tag, String message);

    void write(int level, String tag, String message);
}
