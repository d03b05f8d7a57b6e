/*
 * Static entry points an Application forwards its lifecycle callbacks to. onCreate installs
 * logging, starts a background certificate check unless the key is the "ContainerApplication"
 * marker, creates the AppDelegate, and then runs afterCreate. afterCreate initializes AppFactory
 * with the component entries for the current language, may show an environment toast, and may
 * start the UI monitor. onLowMemory, onTrimMemory and onTerminate skip ":mini" processes and pass
 * the event to every registered IApplicationCallback while holding the list's lock. onTerminate
 * then also releases the factory and the delegate. checkProcName decides which processes
 * initialize the factory: the main process and any whose name ends with "apf_start".
 */
package com.nd.smartcan.appfactory.delegate;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.sdp.module.improc.ImProcUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.R;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.LogUIMonitor;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.AppDelegate;

import java.util.HashMap;
import java.util.List;

/**
 * 应用工厂中的重要类的委托
 */
public class ClassDelegate
{
    private static final String TAG = "ClassDelegate";

    /**
     * Created in onCreate and released in onTerminate, so onCreate must run first in the process.
     */
    private static AppDelegate mAppDelegate;
    /**
     * Bound to the Looper of the thread that first loads this class; the certificate thread posts
     * its toast here so it is shown on that thread.
     */
    private static Handler mHandler = new Handler();

    /**
     * 启动应用之后初始化应用工厂的其他设置
     *
     * @param context 上下文环境
     * @param componentEntryMap 组件入口，Key:语言，Value: 组件入口
     */
    private static void afterCreate(
            Context context,
            HashMap<String, List<ComponentEntry>> componentEntryMap)
    {
        // Built from the context before the argument checks below.
        AppFactoryConfig environment = new AppFactoryConfig.Builder(context).build();
        // An empty or missing entry map aborts startup with an exception, as does an unknown
        // language below.
        if (null == componentEntryMap || componentEntryMap.isEmpty())
        {
            throw new IllegalStateException("componentEntryMap为空不合法");
        }
        //应用工厂初始化前，需要获取当前的语言环境
        String langEnv = AppFactory.instance().getLangBeforeInit(context);
        String info = "应用工厂初始化前，先获取应用当前语言环境 ： " + langEnv;
        if (TextUtils.isEmpty(langEnv))
        {
            throw new IllegalStateException("无法获取应用当前语言");
        }
        // 初始化
        AppFactory.instance().init(environment, ConfigUtils.getComponentEntries(componentEntryMap, langEnv));

        // 提示当前运行环境
        AppCertUtils.toastCurrentProcessEnv(context);

        //性能监控开启，开始收集数据
        if (!ImProcUtils.checkCurProcName(ImProcUtils.getCurrentProcessName(context)))
        {
            if (LogUIMonitor.getInstance().isOpenMonitorOnStartUp())
            {
                LogUIMonitor.start();
            }
        }
    }

    private static void beforeCreate(final Context mContext, final IAppCertificate mAppCertificate)
    {
        //校验证书
        AppICerManager.instance().setICertificate("AppFactoryCertificate",mAppCertificate);
        final long start2 = System.currentTimeMillis();

        // The check runs on a lowest-priority background thread so it does not delay application
        // startup.
        Thread checkCertInner = new Thread(new Runnable() {
            public void run() {
                try {
                    android.os.Process
                            .setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);

                    final boolean checkApk = AppCertUtils
                            .isAPKNotBeChange(mContext);

                    if (!checkApk) {
                        // On a mismatch the toast is posted to mHandler, and a further thread
                        // waits 2 seconds so the toast can appear before the process is killed and
                        // the VM exits.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(
                                        mContext,
                                        R.string.appfactory_apk_changed,
                                        Toast.LENGTH_SHORT).show();

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(2 * 1000);
                                            android.os.Process
                                                    .killProcess(android.os.Process
                                                            .myPid());
                                            System.exit(0);
                                        } catch (Exception e) {
                                        }
                                    }
                                }, "checkCert2").start();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception during the check or the exit is only logged, and the app keeps
                    // running.
                    LogHandler.e(TAG, "应用签名不一致,退出应用出现异常，不影响使用"
                            + e.getMessage());
                }
            }
        }, "checkCert");
        checkCertInner.start();

        // 启动证书校验的耗时
        final long end2 = System.currentTimeMillis();
        // The recorded time spans only registration and thread start, not the certificate check
        // itself.
        String intervalIime2 = "" + (end2 - start2);
        DataCollection.stopMethodTracing(mContext, "appFactoryPerformance",
                "app_life_timeend_check_store", intervalIime2);
    }
    
    /**
     * 检查进程名
     * 
     * @param currentProcessName 当前进程名
     * @param mainProcessName 主进程名
     * @return 是否是主进程
     */
    public static boolean checkProcName(String currentProcessName, String mainProcessName)
    {
        // Either name being empty yields false, so such a process does not initialize the factory.
        if (TextUtils.isEmpty(currentProcessName))
        {
            Logger.w(TAG, "isFactoryInitialProc: current process name is null");
            return false;
        }
        
        if (TextUtils.isEmpty(mainProcessName))
        {
            Logger.w(TAG, "isFactoryInitialProc: main process name is null");
            return false;
        }
        
        Logger.i(TAG, "current process is: " + currentProcessName);
        // The main process name equals the package name, so an exact match selects the main
        // process.
        if (mainProcessName.equals(currentProcessName))
        {
            Logger.i(TAG, "current process is main process");
            return true;
        }
        
        //以 apf_start 结尾的进程也需要初始化应用工厂
        if (currentProcessName.endsWith("apf_start"))
        {
            Logger.i(TAG, "current process will start up appfactory ");
            return true;
        }
        
        return false;
    }

    /**
     * 判断是不是应用工厂需要初始化的进程
     * 
     * @param application Application
     * @return 是否是主进程
     */
    public static boolean isFactoryInitialProc(Application application)
    {
        Context context = application.getApplicationContext();
        //当前进程名
        String curProName = ImProcUtils.getCurrentProcessName(context);
        //主进程名
        String mainProName = application.getPackageName();

        // The package name serves as the main process name.
        return checkProcName(curProName, mainProName);
    }

    /**
     * 系统配置改变回调函数
     * 
     * @param newConfig Configuration
     */
    public static void onConfigurationChanged(Configuration newConfig)
    {
        ProtocolUtils.configurationLocalChange(newConfig);
    }

    /**
     * 应用启动回调函数
     * 
     * @param application Application
     * @param iCertificate iCertificate
     * @param componentEntries 组件入口，Key:语言，Value: 组件入口
     */
    public static void onCreate(Application application,
                                IAppCertificate iCertificate,
                                HashMap<String, List<ComponentEntry>> componentEntries)
    {
        //初始化日志输出策略
        AppCertUtils.initLogStrategy(application.getApplicationContext());
        // A public key equal to "ContainerApplication" marks the container, which skips the
        // certificate check but still gets logging and the rest of startup.
        if (!"ContainerApplication".equals(iCertificate.getPublicKey()))
        {
            // 容器端只初始化日志输出策略，不计算应用签名
            beforeCreate(application, iCertificate);
        }

        //初始化 AppDelegate
        mAppDelegate = new AppDelegate(application, false);
        // 启动应用之后初始化应用工厂的其他设置
        afterCreate(application, componentEntries);
    }

    /**
     * 系统内存不足时调用的回调函数
     *
     * @param context 上下文环境
     */
    public static void onLowMemory(Context context)
    {
        // Processes whose name contains ":mini" are skipped, as in onTerminate and onTrimMemory.
        if (ContainerApplicationDelegate.quickStart(context))
        {
            Logger.w(TAG, "当前进程属于 mini， 不执行回调");
            return;
        }
        String curProName = ImProcUtils.getCurrentProcessName(context.getApplicationContext());
        // Unlike the other two callbacks, onLowMemory also skips processes that do not initialize
        // the factory.
        if (!checkProcName(curProName, context.getApplicationContext().getPackageName()))
        {
            Logger.i(TAG, "onLowMemory: 当前进程不需要启动应用工厂,当前进程名:" + curProName);
            return;
        }

        List<IApplicationCallback> list = AppFactory.instance().getApplicationCallback();

        if (null == list)
        {
            return;
        }

        // Iteration holds the list's monitor, so it does not overlap with other code that
        // synchronizes on the same list.
        synchronized (list)
        {
            //通知所有回调内存不足
            if (list.size() > 0)
            {
                for (IApplicationCallback object : list)
                {
                    String info1 = "begin onLowMemory() is called by : " + object.getClass().getName();
                    // Each callback's exception is caught so that one failing callback does not
                    // stop the rest from being notified.
                    try
                    {
                        object.onLowMemory();
                    }
                    catch (Exception e)
                    {
                        String info2 = "exception  onLowMemory() is called by : "
                                + object.getClass().getName()
                                + " error msg: "
                                + e.getMessage();
                    }
                    String info3 = "end onLowMemory() is called by : " + object.getClass().getName();
                }
            }
        }
    }

    /**
     * 应用退出回调函数
     * 
     * @param context 上下文环境
     */
    public static void onTerminate(Context context)
    {
        if (ContainerApplicationDelegate.quickStart(context))
        {
            return;
        }
        List<IApplicationCallback> list = AppFactory.instance().getApplicationCallback();

        if (null == list)
        {
            return;
        }
        synchronized (list)
        {
            //通知所有回调应用退出
            if (list.size() > 0)
            {
                for (IApplicationCallback object : list)
                {
                    String info1 = "begin onTerminate() is called by : " + object.getClass().getName();
                    try
                    {
                        object.onTerminate();
                    }
                    catch (Exception e)
                    {
                        String info2 = "exception  onTerminate() is called by : "
                                + object.getClass().getName()
                                + " error msg: "
                                + e.getMessage();
                    }
                    String info3 = "end onTerminate() is called by : " + object.getClass().getName();
                }
            }
        }
        
        // Shutdown order: stop the monitor, then release factory resources, then release the
        // AppDelegate created in onCreate.
        if (LogUIMonitor.isMonitorStart())
        {
            //性能监控：关闭所有监控任务
            LogUIMonitor.stop();
        }

        //释放应用工厂获取的资源
        AppFactory.instance().onDestroy();
        
        //释放 AppDelegate 资源
        mAppDelegate.release();
    }

    /**
     * 系统内存严重不足时调用的回调函数
     * 
     * @param level 状态阈值
     * @param context 上下文环境
     */
    public static void onTrimMemory(final int level, Context context)
    {
        if (ContainerApplicationDelegate.quickStart(context))
        {
            return;
        }
        List<IApplicationCallback> list = AppFactory.instance().getApplicationCallback();
        if (null == list)
        {
            return;
        }
        synchronized (list)
        {
            // 当系统内存不足某一级别时，要给各个 repository 释放资源
            if (list.size() > 0)
            {
                for (IApplicationCallback object : list)
                {
                    String info1 = "begin onTrimMemory() is called by : " + object.getClass().getName();
                    try
                    {
                        // The system's trim level is passed unchanged to each callback.
                        object.onTrimMemory(level);
                    }
                    catch (Exception e)
                    {
                        String info2 = "exception onTrimMemory() is called by : " + object.getClass().getName()
                                + " error msg: " + e.getMessage();
                    }
                    String info3 = "end onTrimMemory() is called by : " + object.getClass().getName();
                }
            }
        }
    }
}
