/*
 * Prepares the lightapp debug log on first use of the singleton. The constructor builds the
 * "smartcan/logs/lightapp" directory under the app's external files dir and creates it if needed.
 * It prunes the oldest files so that at most 12 remain once a new file is added, then passes
 * LightAppLog.init a path named after the current time. Nothing is written to the file here;
 * LightAppLog.commit writes it later. If the directory cannot be listed, init is never called and
 * LightAppLog drops every line.
 */
package com.nd.smartcan.appfactory.utils.lightAppLog;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 调试轻应用日志工具
 *
 */
public final class ConfigLog {

    //轻应用调试日志
    private static final String LIGHTAPP_LOG_DIR_NAME = "logs/lightapp";
    //首级目录名
    private static final String SMARTCAN_DIR_NAME = "smartcan";
    //分类日志log文件最大个数
    private static final int MAXBACKUP_SIZE = 12;

    /**
     * Log file names use this zero-padded pattern, so sorting names as strings puts the oldest
     * file first, which dealLogDir relies on.
     */
    private static final String NOW_TIME = "yyyy-MM-dd HH:mm:ss.SSS";

    private static final String TAG = "ConfigLog";

    /**
     * volatile makes the double-checked locking in instance() publish a fully built object.
     */
    private static volatile ConfigLog mInstance;

    private ConfigLog() {

        File logDir = null;

        Context context = AppFactory.instance().getApplicationContext();

        File exFiles = context.getExternalFilesDir(SMARTCAN_DIR_NAME);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(exFiles)
                .append(File.separator)
                .append(LIGHTAPP_LOG_DIR_NAME);

        logDir = new File(stringBuilder.toString());

        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        // 确定初始化日志文件路径
        boolean isNoLogDirs = checkLogDir(logDir);
        String defaultLogPath = null;

        StringBuilder logBuilder = new StringBuilder();
        // The new file's name is the current time. The file itself is only created when
        // LightAppLog.commit appends to it.
        logBuilder.append(logDir.getAbsolutePath())
                .append(File.separator)
                .append(DateUtil.getDateString(new SimpleDateFormat(NOW_TIME)));

        defaultLogPath = logBuilder.toString();

        if (isNoLogDirs) {
            LightAppLog.init(defaultLogPath);
        } else {
            // dealLogDir returns false only when the directory cannot be listed, so in every other
            // case a log file path is set after pruning.
            boolean isUpper = dealLogDir(logDir);
            if (isUpper) {
                LightAppLog.init(defaultLogPath);
            }
        }

        Logger.i(TAG, "轻应用日志初始化结束 " + defaultLogPath);
    }

    /**
     * 检查是否有超过备份文件个数
     */
    private boolean checkLogDir(File file) {
        if (file == null) {
            return false;
        }

        boolean needCheck = false;
        if (file.isDirectory()) {
            needCheck = true;
        }

        File[] files = null;
        if (needCheck) {
            files = file.listFiles();
            if (files == null || files.length < 0) {
                needCheck = false;
            }
            if (needCheck) {
                int length = files.length;
                // True only for 0 to 11 existing files, leaving room for the new file without
                // exceeding 12.
                if (!(length >= 0 && length < MAXBACKUP_SIZE)) {
                    needCheck = false;
                }
            }
        }
        return needCheck;
    }

    /**
     * 删除最早的日志文件，直到文件个数不超过备份数
     */
    private boolean dealLogDir(File file) {
        // 是否是需要新建日志文件
        boolean isUpper = false;
        List<String> logNames = new ArrayList<>();
        File[] files = file.listFiles();
        // 检测合法性
        boolean isNeedUpper = false;
        if (files == null || files.length < 0) {
            return false;
        }

        // At 12 or more files, one file is removed: the one whose name sorts first, which is the
        // oldest.
        if (files.length >= MAXBACKUP_SIZE) {
            isNeedUpper = true;
        }

        if (isNeedUpper) {
            for (File logFile : files) {
                logNames.add(logFile.getName());
            }
            Collections.sort(logNames);

            String earlierName = logNames.get(0);

            for (File logFile : files) {
                if (TextUtils.equals(logFile.getName(), earlierName)) {
                    logFile.delete();
                    break;
                }
            }
        }

        // 处理文件个数超过备份数的问题
        if (files.length > MAXBACKUP_SIZE) {
            // Each recursive call re-lists the folder after a deletion. Starting from 14 files,
            // the calls go 14→13, 13→12 and 12→11, and recursion stops once the listing shows no
            // more than 12 files.
            dealLogDir(file);
        }
        isUpper = true;

        return isUpper;
    }

    /**
     * 获取管理器实例
     */
    public static ConfigLog instance() {
        if (mInstance == null) {
            synchronized (ConfigLog.class) {
                if (mInstance == null) {
                    mInstance = new ConfigLog();
                }
            }
        }

        return mInstance;
    }
}
