/*
 * Turns each logging call into an asynchronous file write. Every level method passes through
 * write, which drops levels below the threshold in PrinterLogHelper, optionally echoes the line to
 * the console, formats it with LogUtil.getFormatLog and sends it to an AsyCycleThread. The
 * constructor configures that thread with LogBuffer containers and a LogSaveImp saver, then
 * registers it with PrinterLogHelper, whose static refreshBuffer and destroy act on it.
 */
package com.nd.smartcan.commons.util.logger.asynLog;

import android.content.Context;
import android.util.Log;

import com.nd.smartcan.commons.util.logger.ILoggerStrategy;
import com.nd.smartcan.commons.util.looperThread.AsyCycleConstant;
import com.nd.smartcan.commons.util.looperThread.AsyCycleThread;
import com.nd.smartcan.commons.util.looperThread.AsyCycleThreadConfig;

/**
 * 打印日志策略
 * <p>核心代码通过 {@link PrinterLoggerStrategyImp } 的 write 对异步的调用</p>
 */
public final class PrinterLoggerStrategyImp implements ILoggerStrategy {

    /**
     * write skips the asynchronous path whenever this is null.
     */
    private AsyCycleThread mAsyCycleThread = null;
    /**
     * 调用日志框口的包名称
     */
    private String mPackageName;


    /**
     * 构造日志策略实现
     *
     * @param cxt     上下文
     * @param dirPath 日志在SD卡的存储位置，建议写在/sdcard/Android/data/packageName/cache/权限不能放到根目录下
     * @throws IllegalArgumentException 配置构建失败时抛出
     */
    public PrinterLoggerStrategyImp(Context cxt, String dirPath) throws IllegalArgumentException {
        // 构建异步框口的控制配置
        AsyCycleThreadConfig asyCycleThreadConfig = new AsyCycleThreadConfig.Builder<LogBuffer>(cxt)
                .cacheSize(20 * 1024)// 设置缓存大小
                .storagePath(dirPath)
                .singleStorageNumber(10)
                .singleStorageSize(2 * 1024 * 1024)
                .pendingPost(new LogBuffer())// 设置异步缓存容器
                .pendingPostBuff(new LogBuffer())// 同上
                .dataSave(new LogSaveImp()) //可以重写LogSaveImp的saveLog实现对文件的自定义保存
                .storageName(AsyCycleConstant.NAME_DEFAULT_LOG_FILE)//保存的文件名
                .threadName(AsyCycleConstant.NAME_LOG_PRINT_THREAD)//异步线程打印的名子
                .build();

        // The configuration built above limits each log file to 2 * 1024 * 1024 = 2097152 bytes
        // across 10 files. The package name is added to every formatted line.
        mPackageName = cxt.getPackageName();
        mAsyCycleThread = new AsyCycleThread(asyCycleThreadConfig);
        // This is stored statically, so a newer instance replaces the thread that PrinterLogHelper
        // flushes and destroys.
        PrinterLogHelper.setAsyCycleThread(mAsyCycleThread);
    }

    @Override
    public void d(String msg, String message) {
        // Each short level method only selects a Log level and defers to write.
        write( Log.DEBUG, msg, message );
    }

    @Override
    public void e(String msg, String message) {
        write( Log.ERROR, msg, message );
    }

    @Override
    public void i(String msg, String message) {
        write( Log.INFO, msg, message );
    }

    @Override
    public void v(String msg, String message) {
        write( Log.VERBOSE, msg, message );
    }

    @Override
    public void w(String msg, String message) {
        write( Log.WARN, msg, message );
    }

    @Override
    public void write(int level, String msg, String message) {
        // The threshold defaults to Log.INFO, so debug and verbose lines are dropped unless the
        // level is lowered.
        if (PrinterLogHelper.shouldPrinter( level )) {
            //判断是否需要在控制台打印
            if (PrinterLogHelper.shouldConsoleOutput()) {
                // Console output happens only after setShouldConsoleOutput(true); the default is
                // false.
                Log.println( level, msg, message );

            }

            // The line is formatted only when it will actually be sent to the thread.
            if (mAsyCycleThread != null) {
                // 获取写入的数据
                String logArgs = LogUtil.getFormatLog( mPackageName, level, msg, message );
                // 写入异步存储日志
                mAsyCycleThread.sentMessage( logArgs );
            }
        }
    }

}
