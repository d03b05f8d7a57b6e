/*
 * Helpers for the log/UI monitor. They list log files under the app's external "smartcan" folder
 * newest name first, snapshot the main thread's stack, post a local file to IM, and upload stall
 * reports. sendFile2IM builds a JSON content array for the file and fires the
 * "event_ims_message_post" event through AppFactory with the user id as the URI. The user id comes
 * from the login data stored by setUcLoginData, so that call must come first. uploaderException
 * packs the stall time, stack and view-tree print into extra info for ExceptionUtils.
 */
package com.nd.smartcan.appfactory.utils.logUIMonitor;

import android.os.Looper;
import android.text.TextUtils;

import com.nd.android.exception.ExcLevel;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ExceptionUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：LogUIMonitor日志交互方法
 * 1,获取本地日志文件
 * 2,上传日志至IM
 * 3,上传堆栈信息和打印信息
 */
public class LogUIMonitorUtils {

    private static final String SMARTCAN_DIR_NAME = "smartcan";
    private static final String KEY_UC_UID = "uid";
    private static final String KEY_EXCEPTION_UPLOADER_TIMECOST = "time_cost";
    private static final String KEY_EXCEPTION_UPLOADER_STACTTRACE = "stack_trace";
    private static final String KEY_EXCEPTION_UPLOADER_PRINT = "print";

    private static final String KEY_IM_SEND_CONTENT = "content";
    private static final String KEY_IM_SEND_FILE = "file";
    private static final String VALUE_IM_SEND_FILE = "FILE";
    private static final String KEY_IM_SEND_LOCOL_PATH = "local_path";
    private static final String KEY_IM_SEND_NAME = "name";
    private static final String KEY_IM_SEND_SIZE = "size";
    private static final String KEY_IM_SEND_CONTENT_TYPE = "content_type";
    private static final String KEY_IM_SEND_MSG_URI = "URI";
    private static final String KEY_IM_SEND_MSG_TYPE = "type";
    private static final String KEY_IM_SEND_MSG_CONTENT = "message";

    private static final String IM_SEND_MESSAGE = "event_ims_message_post";

    private static final String TAG = "LogUIMonitorUtils";

    /**
     * Written by setUcLoginData and read by getUserId; it stays static and is shared across all
     * callers.
     */
    private static MapScriptable sData;

    public static List<String> getLogFile(String logDir) {
        // An empty directory name gives null, as does a missing directory, rather than an empty
        // list.
        if (TextUtils.isEmpty(logDir)) return null;

        File exFiles = AppFactory.instance().getApplicationContext().getExternalFilesDir(SMARTCAN_DIR_NAME);

        File logFilesDir = new File(exFiles + File.separator + logDir);
        if (!logFilesDir.exists() || !logFilesDir.isDirectory()) {
            Logger.e(TAG, "读取日志目录出错");
            return null;
        }

        List<String> filesPaths = new ArrayList<>();
        File[] files = logFilesDir.listFiles();
        for (File inFile : files) {
            filesPaths.add(inFile.getPath());
        }
        // Sorting and then reversing gives descending path order. With the zero-padded timestamp
        // names that UIMonitorEventsSave writes, the newest file comes first.
        Collections.sort(filesPaths);
        Collections.reverse(filesPaths);
        return filesPaths;
    }

    /**
     * 获取当前应用的主线程堆栈信息
     *
     * @return 堆栈信息
     */
    public static String getMainStackTrace() {
        StringBuilder info = new StringBuilder();
        // The stack is taken from the main looper's thread, whichever thread calls this method.
        Thread thread = Looper.getMainLooper().getThread();
        for (StackTraceElement stackTrackElement : thread.getStackTrace()) {
            info.append(stackTrackElement.toString()).append("\n");
        }
        info.toString();
        return info.toString();
    }

    /**
     * 获取当前 User id
     */
    private static long getUserId() {
        long uid = 0;
        if (null != sData) {
            // The value under "uid" is cast to long. Without login data the id stays 0, which
            // sendFile2IM treats as failure.
            uid = (long) sData.get(KEY_UC_UID);
        }
        return uid;
    }

    /**
     * 发送文件内容 到 IM
     */
    public static boolean sendFile2IM(File file) {
        if (null == file || !file.isFile()) {
            Logger.e(TAG, "sendFile2IM()    file  is null or not file");
            return false;
        }
        long uid = getUserId();
        if (0 == uid) {
            Logger.e(TAG, "sendFile2IM  获取用户 uid 失败");
            return false;
        }

        // The resulting message content is
        // [{"content":{"file":{"local_path":path},"name":name,"size":bytes},"content_type":"FILE"}].
        JSONArray contentArray = new JSONArray();
        JSONObject imsObject = new JSONObject();

        try {
            JSONObject fileObject = new JSONObject();
            fileObject.put(KEY_IM_SEND_LOCOL_PATH, file.getPath());
            JSONObject contentObject = new JSONObject();
            contentObject.put(KEY_IM_SEND_FILE, fileObject);
            contentObject.put(KEY_IM_SEND_NAME, file.getName());
            contentObject.put(KEY_IM_SEND_SIZE, file.length());
            imsObject.put(KEY_IM_SEND_CONTENT, contentObject);
            imsObject.put(KEY_IM_SEND_CONTENT_TYPE, VALUE_IM_SEND_FILE);
            contentArray.put(imsObject);
        } catch (JSONException e) {
            Logger.e(TAG, "sendFile2IM  json解析失败" + e.getMessage());
            return false;
        }

        MapScriptable param = new MapScriptable();
        // The URI carries the user id as text, and the content array is passed as a JSON string
        // rather than an object.
        param.put(KEY_IM_SEND_MSG_URI, String.valueOf(uid));
        param.put(KEY_IM_SEND_MSG_TYPE, 1);
        // 想要发消息的数据，格式为 ContentArray
        param.put(KEY_IM_SEND_MSG_CONTENT, contentArray.toString());
        // true only means the event was triggered; the method does not learn whether the send
        // succeeded.
        AppFactory.instance().triggerEvent(AppFactory.instance().getApplicationContext(), IM_SEND_MESSAGE, param);
        return true;
    }

    /**
     * 设置当前登录返回参数信息
     */
    public static void setUcLoginData(MapScriptable uc_result) {
        sData = uc_result;
    }

    /**
     * 上传堆栈信息和打印信息
     *
     * @param timeCost       卡顿时间
     * @param mainStackTrace 主线程堆栈信息
     * @param print          各个大 View 在子线程打印的出来的 View tree 信息
     */
    public static boolean uploaderException(long timeCost, String mainStackTrace, String print) {
        // All three values are required: a positive time cost and a non-empty stack and print.
        // Otherwise nothing is uploaded.
        if (timeCost <= 0 || TextUtils.isEmpty(mainStackTrace) || TextUtils.isEmpty(print)) {
            return false;
        }
        Map<String, Object> extendInfo = new HashMap<>();
        extendInfo.put(KEY_EXCEPTION_UPLOADER_TIMECOST, timeCost);
        extendInfo.put(KEY_EXCEPTION_UPLOADER_STACTTRACE, mainStackTrace);
        extendInfo.put(KEY_EXCEPTION_UPLOADER_PRINT, print);

        // 使用产品 MAINCOMPONENTGRADLE ，异常代码 1016
        return ExceptionUtils.uploadException("maincomponentgradle", 1016, null, ExcLevel.WARN, null, extendInfo);
    }
}
