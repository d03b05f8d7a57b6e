package com.nd.smartcan.commons.util.logger.asynLog;

import android.util.Log;

import com.nd.smartcan.commons.util.looperThread.AsyCycleThread;

/**
 * 日志帮助类
 */
public final class PrinterLogHelper {

    private PrinterLogHelper() {
    }

    private static boolean mShouldConsoleOutput = false;

    /**
     * The default threshold is INFO. Only levels at or above mLevel pass shouldPrinter.
     */
    private static int mLevel = Log.INFO;
    private static AsyCycleThread mAsyCycleThread;

    /**
     * 销毁内部的日志线程
     *
     * @return true 销毁成功
     */
    public static boolean destroy(){
        if(mAsyCycleThread != null) {
            // Buffered lines are flushed before the thread stops, so they are not lost.
            mAsyCycleThread.refreshBuffer();//销毁前先清理缓存
            mAsyCycleThread.destroy();
            mAsyCycleThread = null;
            return true;
        }else {
            return false;
        }
    }

    /**
     * 刷新buff
     *
     * @return true 刷新成功
     */
    public static boolean refreshBuffer() {
        if (mAsyCycleThread != null) {
            mAsyCycleThread.refreshBuffer();
            return true;
        }else {
            return false;
        }
    }

    /**
     * 设置日志级别
     *
     * <pre>
     * case ALL:           level = 0;            break;
     * case TRACE:         // fall through
     * case VERBOSE:       level = VERBOSE;      break;
     * case DEBUG:         level = DEBUG;        break;
     * case INFO:          level = INFO;         break;
     * case WARN:          level = WARN;         break;
     * case ERROR:         level = ERROR;        break;
     * case ASSERT:        // fall through
     * case FATAL:         level = ASSERT;       break;
     * case OFF:           level = OFF;          break;
     * default:            level = 0;            break;
     * </pre>
     *
     */
    public static void setLogLevel(String level) {
        // level must not be null, since switching on a null String throws NullPointerException.
        // "ALL" and unknown names set 0, letting every level through. "OFF" uses
        // Integer.MAX_VALUE, so nothing passes.
        switch (level) {
            case "ALL":
                setLogLevel( 0 );
                break;
            case "TRACE":
                // fall through
            case "VERBOSE":
                setLogLevel( Log.VERBOSE );
                break;
            case "DEBUG":
                setLogLevel( Log.DEBUG );
                break;
            case "INFO":
                setLogLevel( Log.INFO );
                break;
            case "WARN":
                setLogLevel( Log.WARN );
                break;
            case "ERROR":
                setLogLevel( Log.ERROR );
                break;
            case "ASSERT":
                // fall through
            case "FATAL":
                setLogLevel( Log.ASSERT );
                break;
            case "OFF":
                setLogLevel( Integer.MAX_VALUE );
                break;
            default:
                setLogLevel( 0 );
                break;
        }


    }

    /**
     * 设置日志级别
     */
    public static void setLogLevel(int level) {
        // Negative values are ignored and the previous threshold stays.
        if (level >= 0) {
            mLevel = level;
        }
    }

    /**
     * 设置异步线程
     *
     * @param asyCycleThread
     */
    static void setAsyCycleThread(AsyCycleThread asyCycleThread) {
            // Called from the PrinterLoggerStrategyImp constructor, so destroy and refreshBuffer
            // act on the most recently built strategy's thread.
            mAsyCycleThread = asyCycleThread;
    }


    /**
     * 设置是否在控制台打印日志
     * <p> 默认是false </p>
     *
     * @param needConsoleOutput true 打印到控制台
     */
    public static void setShouldConsoleOutput(boolean needConsoleOutput) {
        mShouldConsoleOutput = needConsoleOutput;
    }

    public static boolean shouldConsoleOutput() {
        return mShouldConsoleOutput;
    }

    /**
     * 是否需要打印
     *
     * @param level
     * @return
     */
    public static boolean shouldPrinter(int level) {
        boolean result = false;
        // The comparison is inclusive: with mLevel INFO (4), WARN (5) passes and DEBUG (3) does
        // not.
        if (level >= mLevel) {
            result = true;
        }
        return result;
    }
}
