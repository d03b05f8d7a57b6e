/*
 * Stores log-monitor events on disk as an EventSave. The singleton constructor runs initLogDir,
 * which creates the "smartcan/logs/UIMonitor" folder under external files. It then picks as the
 * target either the last name that File.list returns or, for an empty folder, a new file named
 * after the current time. save drains the given deque, joins each event's extend info one per
 * line, and prunes the folder to at most 7 files. It then appends the text to the target file. If
 * storage is not mounted, the context is null or init fails, the path stays null and save discards
 * its batches.
 */
package com.nd.smartcan.appfactory.utils.logUIMonitor;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.android.smartcan.datacollection.EventSave;
import com.nd.android.smartcan.datacollection.help.EventInfo;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.io.FileHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

/**
 * Description：log监控实现类，用于数据持久化
 *             将log监控的数据保存到本地，便于后续处理
 */
public class UIMonitorEventsSave implements EventSave {

    public static final String EVENT_NAME_CONSOLEMSG = "saveUIMonitorMsg";
    public static final String TRACE_NAME_CONSOLEMSG = "UIMonitor_Msg";
    public static final String LIGHTAPP_LOG_DIR_NAME = "logs/UIMonitor";
    /**
     * Zero-padded time names sort as strings in time order, so the first sorted name in dealLogDir
     * is the oldest file.
     */
    private static final String NOW_TIME = "yyyy.MM.dd-HH.mm.ss.SSS";
    private static final int MAX_BACKUP_SIZE = 7;
    private static final String SMARTCAN_DIR_NAME = "smartcan";

    /**
     * Set only by initLogDir; getNewFilePath dereferences it, so it must run after a successful
     * initLogDir.
     */
    private File logDir = null;
    private String logFilePath = null;

    private static final String TAG = "UIMonitorEventsSave";

    /**
     * volatile makes the double-checked locking in instance() publish a fully built object.
     */
    private static volatile UIMonitorEventsSave mInstance;

    private UIMonitorEventsSave(Context context) {
        // Failures are caught, so the singleton is still created, with a null logFilePath.
        try {
            logFilePath = initLogDir(context);
        } catch (Exception e) {
            Logger.e(TAG, "initLogDir error " + e.getMessage());
        }
        Logger.i(TAG, "logUIMonitor save 初始化结束 " + logFilePath);
    }

    private boolean checkLogDir(File file) {
        if (file == null) {
            return false;
        }

        if (!file.isDirectory()) {
            return false;
        }

        File[] files = file.listFiles();
        // True only above 7 files, which is the limit save enforces before writing.
        if (files != null && files.length > MAX_BACKUP_SIZE) {
            return true;
        } else {
            return false;
        }
    }

    private boolean dealLogDir(File dir) {
        if (dir == null) {
            return false;
        }

        if (!dir.isDirectory()) {
            return false;
        }

        List<String> logNames = new ArrayList<>();
        File[] files = dir.listFiles();

        // 检测合法性
        if (files == null || files.length < 0) {
            return false;
        }

        // Above 7 files, the file whose name sorts first is deleted.
        if (files.length > MAX_BACKUP_SIZE) {
            for (File logFile : files) {
                logNames.add(logFile.getName());
            }
            Collections.sort(logNames);

            String earlierName = logNames.get(0);

            for (File f : files) {
                if (TextUtils.equals(f.getName(), earlierName)) {
                    f.delete();
                    break;
                }
            }
        }
        // 处理文件个数超过备份数的问题
        if (files.length > MAX_BACKUP_SIZE) {
            // Each call re-lists the folder, so 9 files go to 8 and then to 7, and the third call
            // sees 7 and stops.
            dealLogDir(dir);
        }

        return true;
    }

    /**
     * 初始化日志文件路径
     */
    private String initLogDir(Context context) {
        if (context == null) {
            return null;
        }

        // Without mounted external storage there is no path, and later saves are dropped.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }

        File exFiles = context.getExternalFilesDir(SMARTCAN_DIR_NAME);

        logDir = new File(exFiles + File.separator + LIGHTAPP_LOG_DIR_NAME);

        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        // list() returns null when the path is not a usable directory, for example when mkdirs
        // failed.
        String[] logFileNames = logDir.list();
        // logFileNames为null，pathName非目录或路径不存在
        if (logFileNames == null) {
            return null;
        }
        String defaultLogPath = null;
        if (logFileNames.length == 0) {
            defaultLogPath = getNewFilePath();
        } else {
            // The existing file is reused and no new file is started, so the same file keeps
            // growing across runs.
            defaultLogPath = logDir.getPath()
                           + File.separator
                           + logFileNames[logFileNames.length - 1];
        }

        // 检测文件个数是否需要处理
        if (!checkLogDir(logDir)) {
            dealLogDir(logDir);
        }
        return defaultLogPath;
    }

    /**
     * 获取单例对象
     */
    public static UIMonitorEventsSave instance(Context context) {
        // The context is used only on first creation; later calls ignore it.
        if (mInstance == null) {
            synchronized (UIMonitorEventsSave.class) {
                if (mInstance == null) {
                    mInstance = new UIMonitorEventsSave(context);
                }
            }
        }

        return mInstance;
    }

    /**
     * 利用时间来生成log日志文件
     */
    public String getNewFilePath() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(NOW_TIME);
        String filePath = logDir.getPath()
                + File.separator
                + DateUtil.getDateString(simpleDateFormat);
        // Also switches the save target, so later saves append to the new file.
        logFilePath = filePath;
        return filePath;
    }

    @Override
    public void save(Deque<EventInfo> eventInfoDeque) {
        if (eventInfoDeque == null || eventInfoDeque.isEmpty()) {
            Logger.w(TAG, "dequ is null or empty");
            return;
        }
        StringBuilder infoBuilder = new StringBuilder();
        // poll removes each item, so the caller's deque is always emptied, even when the path
        // turns out to be missing below.
        while (!eventInfoDeque.isEmpty()) {
            EventInfo info = eventInfoDeque.poll();
            if (info != null && !TextUtils.isEmpty(info.getExtendInfo())) {
                infoBuilder.append(info.getExtendInfo());
                infoBuilder.append("\n");
            }
        }

        // This check comes after the drain, so a batch is lost when no path was set.
        if (TextUtils.isEmpty(logFilePath)) {
            Logger.e(TAG, "the path of logFile is null");
            return;
        }

        // 检测文件个数是否需要处理
        if (checkLogDir(logDir)) {
            dealLogDir(logDir);
        }

        // 在文件末尾加入内容
        FileHelper.writeToFile(logFilePath, infoBuilder.toString(), true);
        Logger.i(TAG, "commit: write UIMonitor data to file successfully");
    }
}
