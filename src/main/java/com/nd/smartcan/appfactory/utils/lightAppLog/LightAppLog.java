/*
 * Buffers lightapp log lines in memory and appends them to one file on demand. Each level method
 * formats a line with time, tag and level, then adds it to a static StringBuilder under the class
 * lock. commit hands the buffered text to the AppFactory executor, which drains the buffer and
 * appends it to the file given to init. init must run first, or saveLog drops lines with a
 * warning. The two-argument overloads set a shared static tag that the one-argument overloads
 * reuse, which is null until one is set.
 */
package com.nd.smartcan.appfactory.utils.lightAppLog;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.io.FileHelper;

import java.io.File;
import java.text.SimpleDateFormat;

public final class LightAppLog {
    private static final String NOW_TIME = "MM-dd HH:mm:ss,SSS";

    private static final String LOG_DEBUG = "debug";
    private static final String LOG_ERROR = "error";
    private static final String LOG_INFO = "info";
    private static final String LOG_VERBOSE = "verbose";
    private static final String LOG_WARN = "warn";

    private static final String TAG = "LightAppLog";

    /**
     * The tag is shared by all callers and is not locked, so a concurrent call to a two-argument
     * overload can change the tag on another caller's line.
     */
    private static String tag;
    private static String filename = null;
    /**
     * The buffer is guarded by the LightAppLog.class lock in both saveLog and the commit task.
     */
    private static StringBuilder logBuilder = new StringBuilder();

    public static void d(String tag, String msg) {
        setTag(tag);
        saveLog(LOG_DEBUG, msg);
    }

    public static void e(String tag, String msg) {
        setTag(tag);
        saveLog(LOG_ERROR, msg);
    }

    public static String getFilename() {
        return filename;
    }

    public static void i(String tag, String msg) {
        setTag(tag);
        saveLog(LOG_INFO, msg);
    }

    /**
     * Only stores the path; the file is created by the first commit that has content.
     */
    public static void init(String filename) {
        LightAppLog.filename = filename;
    }

    private static void saveLog(String level, String msg) {
        if (TextUtils.isEmpty(filename)) {
            Logger.w(TAG, "filename is null");
            return;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(NOW_TIME);
        String now_time = DateUtil.getDateString(sdf);

        StringBuilder sb = new StringBuilder();
        // Each line has the form "[<MM-dd HH:mm:ss,SSS> - tag] - level ---> msg", followed by a
        // newline.
        sb.append("[").append(now_time).append(" - ").append(tag)
                .append("]").append(" - ")
                .append(level)
                .append(" ---> ").append(msg).append("\n");

        synchronized (LightAppLog.class) {
            if (null == logBuilder) {
                logBuilder = new StringBuilder();
            }
            logBuilder.append(sb.toString());
        }
    }

    private static void setTag(String tag) {
        LightAppLog.tag = tag;
    }

    public static void v(String tag, String msg) {
        setTag(tag);
        saveLog(LOG_VERBOSE, msg);
    }

    public static void w(String tag, String msg) {
        setTag(tag);
        saveLog(LOG_WARN, msg);
    }

    public static void d(String msg) {
        saveLog(LOG_DEBUG, msg);
    }

    public static void e(String msg) {
        saveLog(LOG_ERROR, msg);
    }

    public static void i(String msg) {
        saveLog(LOG_INFO, msg);
    }

    public static void v(String msg) {
        saveLog(LOG_VERBOSE, msg);
    }

    public static void w(String msg) {
        saveLog(LOG_WARN, msg);
    }

    public static void commit() {
        Logger.i(TAG, "commit ");

        // 检测是否有需要写入文件的内容
        if (null != logBuilder && 0 != logBuilder.length()) {
            AppFactory.instance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // 对日志处理
                    String wirteString = null;
                    synchronized (LightAppLog.class) {
                        wirteString = logBuilder.toString();
                        // Reading and clearing happen under one lock, so no line is written twice
                        // or lost between the two steps.
                        logBuilder.delete(0, logBuilder.length());
                    }

                    // filename is read when the task runs, not when commit is called.
                    File logFile = new File(filename);
                    // The write appends (true), so earlier commits to the same file are kept.
                    Logger.v(TAG, "写入的内容为 \n" + wirteString);
                    // 在文件末尾加入内容
                    FileHelper.writeToFile(logFile.getPath(), wirteString, true);
                }
            });
        } else {
            Logger.i(TAG, "写入的内容为 空");
        }
    }
}
