/*
 * Watches the main thread for slow messages by installing a Printer on the main Looper. Android
 * calls the Printer with a ">>>>> Dispatching" line before each message and a "<<<<< Finished"
 * line after it. The start line schedules a stack capture on a background HandlerThread 20 ms
 * later, and the finish line cancels it, so a stack is only taken for a message still running at
 * that point. Both lines go to DataCollection under "UIMonitor_Msg". A slow message is uploaded
 * when that option is on, using options reloaded from SharedPreferences.
 */
package com.nd.smartcan.appfactory.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Printer;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.android.smartcan.datacollection.DataCollectionHandler;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.logUIMonitor.ILogUIMonitorObserver;
import com.nd.smartcan.appfactory.utils.logUIMonitor.LogUIMonitorUtils;
import com.nd.smartcan.appfactory.utils.logUIMonitor.UIMonitorEventsSave;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import java.io.File;
import java.util.List;

public class LogUIMonitor {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile LogUIMonitor sInstance;
    /**
     * Set by start() and cleared by stop(); only isMonitorStart reads it, and the Printer does not
     * check it.
     */
    private static boolean mIsStart = false;
    /**
     * Background thread whose Looper runs mLogRunnable, so the stack capture runs off the main
     * thread.
     */
    private HandlerThread mLogThread = new HandlerThread("NDSmartcanLog");
    private Handler mIoHandler;
    private static String TAG = "LogUIMonitor";
    /**
     * Default cost threshold in ms, used when no timeThreshold is stored.
     */
    public static long UI_MONITOR_COSTTIMR_THRESHOLD = 200;
    private static String LOG_TIME_SEC = "MM-dd HH:mm:ss.SSS";
    /**
     * Delay in ms before a running message's stack is captured; a message that finishes sooner
     * cancels the capture.
     */
    private static final long TIME_BLOCK = 20L;
    private ILogUIMonitorObserver mLogUIMonitorObserver;
    private static Options sOptions = new Options();
    /**
     * Written by mLogRunnable on the log thread and read by the Printer on the main thread when
     * uploading, so an upload carries whichever stack was captured last.
     */
    private static String stackTrace;

    private LogUIMonitor() {
        // The thread must be started first, because HandlerThread.getLooper() returns null for a
        // thread that is not alive.
        mLogThread.start();
        mIoHandler = new Handler(mLogThread.getLooper());
        // Registers the event save under "UIMonitor_Msg", the same key that every
        // DataCollection.startMethodTracing call in this class uses.
        DataCollectionHandler.addEventSave("UIMonitor_Msg", UIMonitorEventsSave.instance(AppFactory.instance().getIApfApplication().getApplicationContext()));
    }

    public static LogUIMonitor getInstance() {
        if (sInstance == null) {
            synchronized (LogUIMonitor.class) {
                if (sInstance == null) {
                    sInstance = new LogUIMonitor();
                }
            }
        }
        return sInstance;
    }

    private void startMonitor() {
        // Posted once per dispatched message; removeMonitor takes it back out when the message
        // finishes.
        mIoHandler.postDelayed(mLogRunnable, TIME_BLOCK);
    }

    private void removeMonitor() {
        mIoHandler.removeCallbacks(mLogRunnable);
    }

    private static Runnable mLogRunnable = new Runnable() {
        @Override
        public void run() {
            stackTrace = LogUIMonitorUtils.getMainStackTrace();
            DataCollection.startMethodTracing(AppFactory.instance().getIApfApplication().getApplicationContext(), "UIMonitor_Msg", "saveUIMonitorMsg", DateUtil.getDateFormatString(System.currentTimeMillis(), LOG_TIME_SEC) + " " + stackTrace);
        }
    };

    private void onStartHandleMsg(String msg) {
        if (mLogUIMonitorObserver != null) {
            mLogUIMonitorObserver.onStartHandleMsgDebug(msg);
        }
    }

    private void onFinishHandleMsg(String msg) {
        if (mLogUIMonitorObserver != null) {
            mLogUIMonitorObserver.onFinishHandleMsgDebug(msg);
        }
    }

    private void quit() {
        DataCollection.stopAllMethodTracing();
        // Clearing the main Looper's message logging detaches the Printer installed by start().
        Looper.getMainLooper().setMessageLogging(null);
    }

    public static boolean isMonitorStart() {
        return mIsStart;
    }

    public static void stop() {
        mIsStart = false;
        LogUIMonitor.getInstance().quit();
        Logger.i(TAG, "sOptions.mIsSendToSelf :  " + sOptions.mIsSendToSelf);
        // A log is sent to IM only when isSendToSelf is set and the com.nd.social.im component is
        // present; the first path from getLogFile is the one sent.
        if (sOptions.mIsSendToSelf && AppFactory.instance().getIApfComponent().componentExist("com.nd.social.im")) {
            List<String> strings = LogUIMonitorUtils.getLogFile("logs/UIMonitor");
            if (strings != null) {
                File monitorFile = new File(strings.get(0));
                LogUIMonitorUtils.sendFile2IM(monitorFile);
            }
        }
    }

    public static void start() {
        mIsStart = true;
        // Calls getNewFilePath on the event save before any record of this run is written, then
        // reloads the options so the Printer sees the current settings.
        UIMonitorEventsSave.instance(AppFactory.instance().getIApfApplication().getApplicationContext()).getNewFilePath();
        sOptions.load();
        Looper.getMainLooper().setMessageLogging(new Printer() {
            private static final String START = ">>>>> Dispatching";
            private static final String END = "<<<<< Finished";
            // Start time of the message being dispatched. The main Looper dispatches one message
            // at a time, so one field pairs each start line with its finish line.
            private long time = 0L;

            @Override
            public void println(String x) {
                // Example: a message dispatched at t=1000 ms gets its stack captured at about 1020
                // ms if it is still running then.
                if (x.startsWith(START)) {
                    this.time = System.currentTimeMillis();
                    LogUIMonitor.getInstance().startMonitor();
                    LogUIMonitor.getInstance().onStartHandleMsg(x);
                    DataCollection.startMethodTracing(AppFactory.instance().getIApfApplication().getApplicationContext(), "UIMonitor_Msg", "saveUIMonitorMsg", DateUtil.getDateFormatString(time, LOG_TIME_SEC) + x + "\n");
                }
                if (x.startsWith(END)) {
                    // Example: finishing at 1250 ms gives cotTime 250, which is reported under the
                    // default threshold of 200 when upload is enabled.
                    long cotTime = System.currentTimeMillis() - time;
                    LogUIMonitor.getInstance().removeMonitor();
                    LogUIMonitor.getInstance().onFinishHandleMsg(x);
                    // The record is stamped with the start time, not the finish time, and ends
                    // with the cost in ms.
                    DataCollection.startMethodTracing(AppFactory.instance().getIApfApplication().getApplicationContext(), "UIMonitor_Msg", "saveUIMonitorMsg", DateUtil.getDateFormatString(time, LOG_TIME_SEC) + x + "耗时={" + cotTime + "ms}" + "\n");
                    // The check is inclusive, so a cost equal to mTimeThreshold is also uploaded.
                    if (sOptions.mIsUploadToServer && cotTime >= sOptions.mTimeThreshold) {
                        LogUIMonitorUtils.uploaderException(cotTime, stackTrace, x);
                    }
                }
            }
        });
    }

    public long getTimeThreshold() {
        // Reloads from preferences on each call, so the value returned is the stored one.
        sOptions.load();
        return sOptions.mTimeThreshold;
    }

    public boolean isOpenMonitorOnStartUp() {
        sOptions.load();
        return sOptions.mOpenMonitorOnStartup;
    }

    public boolean save(String key, Object value) {
        return sOptions.save(key, value);
    }

    public void setObserver(ILogUIMonitorObserver observer) {
        this.mLogUIMonitorObserver = observer;
    }

    /**
     * Cached settings, loaded from the "logUIMonitor_config" preferences and written back through
     * save.
     */
    private static class Options {

        boolean mOpenMonitorOnStartup = false;
        boolean mIsSendToSelf = false;
        boolean mIsUploadToServer = false;
        long mTimeThreshold = LogUIMonitor.UI_MONITOR_COSTTIMR_THRESHOLD;

        public void load() {
            SharedPreferencesUtil sp = new SharedPreferencesUtil(
                    AppFactory.instance().getIApfApplication().getApplicationContext(), "logUIMonitor_config"
            );
            mOpenMonitorOnStartup = sp.getBoolean("openMonitorOnStartup", false);
            mIsSendToSelf = sp.getBoolean("isSendToSelf", false);
            mIsUploadToServer = sp.getBoolean("isUploadToServer", false);
            mTimeThreshold = sp.getLong("timeThreshold", LogUIMonitor.UI_MONITOR_COSTTIMR_THRESHOLD);
            Logger.i(TAG, "load config openMonitorOnStartup : " + mOpenMonitorOnStartup
                    + "\nisSendToSelf : " + mIsSendToSelf
                    + "\nisUploadToServer : " + mIsUploadToServer
                    + "\ntimeThreshold : " + mTimeThreshold);
        }

        public boolean save(String key, Object value) {
            // A null or empty key is rejected before anything is written.
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            SharedPreferencesUtil sp = new SharedPreferencesUtil(
                    AppFactory.instance().getIApfApplication().getApplicationContext(), "logUIMonitor_config"
            );
            sp.putBoolean("openMonitorOnStartup", mOpenMonitorOnStartup);
            try {
                // The boolean keys need a Boolean value. Any other type throws ClassCastException,
                // and the catch turns that into false.
                if (key.equals("openMonitorOnStartup")) {
                    mOpenMonitorOnStartup = (Boolean) value;
                    sp.applyPutBoolean("openMonitorOnStartup", mOpenMonitorOnStartup);
                }

                if (key.equals("isSendToSelf")) {
                    mIsSendToSelf = (Boolean) value;
                    sp.applyPutBoolean("isSendToSelf", mIsSendToSelf);
                }

                if (key.equals("isUploadToServer")) {
                    mIsUploadToServer = (Boolean) value;
                    sp.applyPutBoolean("isUploadToServer", mIsUploadToServer);
                }

                if (key.equals("timeThreshold")) {
                    // The threshold arrives as a String: "300" stores 300, while "0" or "-5"
                    // return false. Non-numeric text fails to parse and returns false through the
                    // catch.
                    long newValue = Long.valueOf((String) value);
                    if (newValue <= 0) {
                        return false;
                    }
                    mTimeThreshold = newValue;
                    sp.applyPutLong("timeThreshold", mTimeThreshold);
                }
            } catch (Exception e) {
                Logger.e(TAG, "value cast error " + e.getMessage());
                return false;
            }
            // A key that matches none of the four names still returns true.
            return true;
        }
    }

}
