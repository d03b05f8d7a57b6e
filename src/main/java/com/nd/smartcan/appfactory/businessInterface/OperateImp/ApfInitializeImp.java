/*
 * Brings the application framework up in stages while holding a lock on the AppFactory class.
 * buildBefore starts the shared thread pool, starts skin loading on its own thread, installs
 * performance event storage and stores the config. Native setup follows, and only if it succeeds
 * does buildAfter read the JSON configuration, initialize and post-build the components and
 * register a broadcast receiver. initializeAppFacAfter then sets up networking, log flushing,
 * exception reporting and a request header handler, registers activity lifecycle callbacks and
 * marks the framework as fully initialized. A stored config makes later init calls skip the build
 * stages, but initializeAppFacAfter runs on every successful call.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import com.nd.android.exception.IntroPresenterImpl;
import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.android.smartcan.datacollection.DataCollectionHandler;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.Config.DynamicSkinConfig;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;
import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfInitialize;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.defaultfactorybusiness.PerformanceEventSave;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.Json2JavaUtil;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.logger.asynLog.PrinterLogHelper;
import com.nd.smartcan.commons.util.logger.asynLog.PrinterLoggerStrategyImp;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.core.restful.ClientResourceOption;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.BeforeSendHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.datalayer.tools.SdkEnvironment;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.webview.utils.WebViewWrapperInitUtils;
import com.zen.android.executor.pool.ShareExecutors;

import java.util.List;
import java.util.Locale;

/**
 *AppFactory初始化实现类
 */
public class ApfInitializeImp implements IApfInitialize {

    /**
     * Log tag shared by this class and the anonymous observers and handlers it registers.
     */
    private static final String TAG = "IInitializeImp";

    /**
     * Service component id whose config bean is checked for the exception reporting host in
     * initExceptionReporter.
     */
    private static final String MAIN_COMPONENT = "com.nd.smartcan.appfactory.main_component";
    /** 异常上报地址标签 */
    private final static String EXCEPTION_COLLECTION_HOST = "exception_collection_host";

    /**
     * 该方法执行完返回后，才代表应用框架的工作真正启动完成，用户才能获取AppFactory单例对象
     * 否则，框架工作完成前获取AppFactory单例对象是空
     */
    @Override
    public void init(AppFactoryConfig apfConfig) {
        // ApfOtherImp.callTask takes the same class lock, so its wait for splash tasks and this
        // initialization do not overlap.
        synchronized (AppFactory.class) {
            // Taken on entry to the lock and passed on, so the total reported in
            // initializeAppFacAfter includes the native and build stages when they run.
            long allBeginTime = System.currentTimeMillis();
            if (apfConfig == null) {
                throw new IllegalArgumentException("appfactory mApfConfig can not be initialized with null");
            }
            // A non-null config means buildBefore has already run, because buildBefore stores the
            // config as its last step.
            if (AppFactory.instance().getApfConfig() == null) {// 防止多次重复初始化
                // This stores the config before nativeBuild, which is why the failure branch below
                // has to clear it.
                AppFactory.instance().buildBefore(apfConfig);
                // 初始化native
                if (AppFactory.nativeBuild(AppFactory.instance().getApplicationContext(), AppFactory.instance()) == false) {
                    // On native failure neither buildAfter nor initializeAppFacAfter runs, so
                    // setAllHaveInit(true) is not reached. ApfConfig is cleared, so a later init
                    // call runs the build block again.
                    AppFactory.instance().setApfConfig(null);
                    return;
                }
                // Reached only after native setup succeeds.
                AppFactory.instance().buildAfter(apfConfig);
            }
            // 真正初始化应用框架，将会初始化、启动并运行各个App组件
            initializeAppFacAfter(apfConfig, allBeginTime);
        }
    }
    /**
     * 该方法执行完返回后，才代表应用框架的工作真正启动完成，用户才能获取AppFactory单例对象
     * 否则，框架工作完成前获取AppFactory单例对象是空
     */
    @Override
    public void init(AppFactoryConfig apfConfig, List<ComponentEntry> entries) {
        synchronized (AppFactory.class) {
            // Unlike the single-argument init, the entries go to AppFactory before anything else,
            // even before the config null check that can throw.
            AppFactory.instance().componentEntriesNotNull(entries);
            long allBeginTime = System.currentTimeMillis();
            if (apfConfig == null) {
                throw new IllegalArgumentException("appfactory mApfConfig can not be initialized with null");
            }
            if (AppFactory.instance().getApfConfig() == null) {// 防止多次重复初始化
                AppFactory.instance().buildBefore(apfConfig);
                // 初始化native
                if (AppFactory.nativeBuild(AppFactory.instance().getApplicationContext(), AppFactory.instance()) == false) {
                    // Same recovery as the single-argument init: clearing the config lets a later
                    // call run the build stages again.
                    AppFactory.instance().setApfConfig(null);
                    return;
                }
                AppFactory.instance().buildAfter(apfConfig);
            }
            initializeAppFacAfter(apfConfig, allBeginTime);
        }
    }
    /**
     * init 初始化方法，首先执行此前置方法
     * @param apfConfig
     */
    @Override
    public void buildBefore(AppFactoryConfig apfConfig) {
        // Start time for measuring thread pool setup.
        long beginTime = System.currentTimeMillis();
        //java 线程池初始化
        ShareExecutors.init();
        String exeutorMsg = "ShareExecutors 自定义的线程池 初始化 ---- end -----,耗费时间="+ (System.currentTimeMillis() - beginTime) + "ms";
        //皮肤包初始化
        initSkin(apfConfig.context.getApplicationContext());
        // 埋点存储形式
        PerformanceEventSave performanceEventSave = new PerformanceEventSave(apfConfig.context.getApplicationContext());
        // Registered under "appFactoryPerformance", the key that every
        // DataCollection.stopMethodTracing call in these classes records under.
        DataCollectionHandler.addEventSave("appFactoryPerformance", performanceEventSave);
        AppFactory.instance().setPerformanceEventSave(performanceEventSave);
        // Storing the config last is what init checks to decide whether the build stages still
        // need to run.
        AppFactory.instance().setApfConfig(apfConfig);
    }

    /**
     * 在install.native成功后调用
     * @param apfConfig
     */
    @Override
    public void buildAfter(AppFactoryConfig apfConfig) {
        // Gets the LightAppFactory singleton so that it exists before configuration and components
        // are built.
        LightAppFactory.getInstance();
        // Order matters: configuration and component initialization come first, then the initial
        // task countdown starts, and only then is post-build work timed.
        build(apfConfig);
        AppFactory.instance().startInitialTaskCountdown();
        long beginTime = System.currentTimeMillis();
        afterBuild(apfConfig);
        long costTime = System.currentTimeMillis() - beginTime;
        // The cost is sent as a string, so a 37 ms post-build is recorded as "37".
        DataCollection.stopMethodTracing(apfConfig.getContext(), "appFactoryPerformance", "app_life_timeend_business_com_after_init", "" + costTime);
    }


    /**
     *初始化AppFactory后续配置
     * @param apfConfig
     * @param allBeginTime
     */
    @Override
    public void initializeAppFacAfter(AppFactoryConfig apfConfig, long allBeginTime){


        // 判断当前是否开启DNS
        boolean isIp = isOpenDns();
        // isOpenDns is true only when the "dns_enable" environment value, once trimmed, is exactly
        // "true".
        LogHandler.i(TAG, "is open DNS " + isIp);
        // 设置是否启用 H&N 模式
        ClientResourceOption.enableNetworkConverter(isIp);

        // 置应用框架各个核心组件的日志打印级别
        // 另开线程，与原主线程并发
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Background priority keeps log level setup from competing with the main thread,
                // which continues at the same time.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                try {
                    // Any exception is swallowed, so a failure in log configuration cannot stop
                    // start-up.
                    ProtocolUtils.setLogConfig(ApfInitializeImp.this.isProduct());
                } catch (Exception execpt) {
                }
            }

        }, "ProtocolUtils.setLogConfig").start();
        // log本地存储
        initLogAsynSave();
        // 异常主动上报组件初始化
        initExceptionReporter();
        // Adds the app id header handler. This method runs on every init call, including repeat
        // calls that skip the build stages.
        initialHttpHandler();
        // This check comes after the network, log, exception and header setup, so those steps have
        // already run when it throws.
        if (apfConfig == null) {
            throw new IllegalArgumentException("appfactory mApfConfig can not be initialized with null");
        }
        Context context = apfConfig.getContext();
        if (context == null) {
            throw new IllegalArgumentException("appfactory mApfConfig can not be initialized with null");
        }
        // The Application is taken from the context itself or from its application context, and it
        // is an error if neither is an Application.
        Application application = null;
        if (context instanceof Application) {
            application = (Application) context;
        } else {
            if ((context.getApplicationContext() != null) && (context.getApplicationContext() instanceof Application)) {
                application = (Application) context.getApplicationContext();
            }
        }
        if (application == null) {
            throw new IllegalArgumentException("appfactory mApfConfig can not be initialized with null");
        }
        // 在没有初始化之前
        application.registerActivityLifecycleCallbacks(AppFactory.instance().getActivityLifecycleCallbacks());
        // Runs after lifecycle callbacks are registered and before the framework is flagged as
        // initialized.
        ProtocolUtils.addClientErrorHandler();

        // 标志应用框架已经初始化完成
        AppFactory.instance().setAllHaveInit(true);

        // Total time measured from the moment init took the lock.
        long allCostTime = System.currentTimeMillis() - allBeginTime;
        DataCollection.stopMethodTracing(context, "appFactoryPerformance", "app_life_timeend_appfactory", "" + allCostTime);
        // The MAF initialization time is read from AppContextUtils and recorded next to the
        // framework total.
        DataCollection.stopMethodTracing(context, "appFactoryPerformance", "app_life_timeend_maf", "" + AppContextUtils.getMafInitMilTime());

    }

    /**
     * 返回本地设置的语言
     * @param context
     * @return
     */
    @Override
    public String getLangBeforeInit(Context context){
        // A null context is rejected before any shared state is touched.
        if (context == null) {
            throw new IllegalArgumentException("appfactory mApfConfig can not be initialized with null");
        }
        // 初始化DCS映射表
        IJsonFactory jsonFactory = AppFactory.instance().getJsonFactory();
        // The config map is replaced only when a JSON factory is available. Otherwise whatever map
        // AppFactory already holds is kept.
        if (jsonFactory != null) {
            AppFactory.instance().setConfigMap(Json2JavaUtil.getConfigJson(jsonFactory));
        }

        // Reads the locally stored environment name from shared preferences.
        String config = new SharedPreferencesUtil(context).getString("local_config");
        Logger.i(TAG, "getLangBeforeInit, env = " + config);
        // A missing or empty stored value falls back to "default" before the language name is
        // looked up.
        config = (TextUtils.isEmpty(config) ? "default" : config);

        // Country and language are taken from the device's default locale, not from the stored
        // config.
        AppFactory.instance().setCountry(Locale.getDefault().getCountry());
        AppFactory.instance().setLang(Locale.getDefault().getLanguage());
        LogHandler.i(TAG, "当前国家是 " + Locale.getDefault().getCountry() + "当前语言环境是 " + Locale.getDefault().getLanguage());
        return ConfigUtils.getEnableLanguageName(config);

    }

    /**
     * 初始化组件
     */
    private void initializeComponent() {
        // Called from build after configuration is loaded. Without a ProtocolManager it only logs
        // a warning and components are not initialized.
        ProtocolManager manager = AppFactory.instance().getProtocolManager();
        if (manager == null) {
            Logger.w(TAG, "ProtocolManager is null");
            return;
        }
        // Strict mode is started before any component initializes.
        ProtocolUtils.startStrictMode(AppFactory.instance().getApfConfig().getContext());
        // Components receive the normal entries together with the config map set in
        // getLangBeforeInit.
        manager.initialize(AppFactory.instance().getNormalComponentEntries(), AppFactory.instance().getConfigMap());
    }
    /**
     * 初始化配置文件
     * @param componentEntries
     */
    private void initializeConfig(AppFactoryConfig apfConfig, List<ComponentEntry> componentEntries) {
        Logger.i("appPerformance", "主线程json配置文件读取开始----------------------");
        // 初始化路由表
        IJsonFactory jsonFactory = AppFactory.instance().getJsonFactory();
        // The route map is parsed from the JSON factory before the ConfigManager is created.
        AppFactory.instance().setRouteMap(ProtocolUtils.parseRouteToRouteBean(jsonFactory));
        // The ConfigManager is created for the "/pages/pages.json" path and is stored on
        // AppFactory before any config is loaded.
        ConfigManager configManager = new ConfigManager(apfConfig.context, "/pages/pages.json");
        AppFactory.instance().setConfigManager(configManager);
        // Component config is loaded only when entries exist. Service, widget and data source
        // config are always loaded.
        if (componentEntries != null) {
            configManager.initComponentConfig(componentEntries);
        }
        configManager.initServiceComponentConfig();
        configManager.initWidgetConfig();
        configManager.initDataSourceConfig();
        // Page config failures are swallowed, so the app still starts without page JSON. If
        // initPageConfig throws, initPageAttributes is skipped.
        try {
            configManager.initPageConfig();
            configManager.initPageAttributes();
        } catch (Exception e) {
            // 不加载页面json文件
        }
        Logger.i("appPerformance", "主线程json配置文件读取结束----------------------");
    }
    /**
     * True only when the "env" environment value, lowercased and trimmed, equals the string "10".
     * A null value stays null and gives false.
     */
    private boolean isAwsProduct() {
        String serverEnv = AppFactory.instance().getEnvironment("env");
        if (!TextUtils.isEmpty(serverEnv)) {
            serverEnv = serverEnv.toLowerCase().trim();
        }
        return "10".equals(serverEnv) ;
    }

    /**
     * 判断是否开启DNS
     *
     * @return
     */
    private boolean isOpenDns() {
        // Reads the "dns_enable" environment value.
        String isIp = AppFactory.instance().getEnvironment("dns_enable");
        // Surrounding spaces are ignored but case is not, so " true " enables the option and
        // "TRUE" does not.
        return isIp != null && Boolean.TRUE.toString().equals(isIp.trim());
    }

    /**
     * 判断是否生产环境
     *
     * @return
     */
    private boolean isProduct() {
        // Stage comparison ignores case and surrounding spaces, so " Release " counts as
        // production. A null stage gives false.
        String stage = AppFactory.instance().getEnvironment("stage");
        if (!TextUtils.isEmpty(stage)) {
            stage = stage.toLowerCase().trim();
        }
        return "release".equals(stage);
    }

    /**
     * 初始化异常上报控件
     */
    private void initExceptionReporter() {

        // Enabled only when the "scope" value is exactly "app", compared with case and without
        // trimming, and the stage is release.
        boolean isEnabled = TextUtils.equals(AppFactory.instance().getEnvironment("scope"), "app") && isProduct();
        Logger.i(TAG, "是否启用异常上报 : " + isEnabled);
        if (isEnabled) {
            // 设置异常捕获开关
            IntroPresenterImpl.setEnabled(true);
            // 设置日志上报机制
            AppFactory.instance().registerLifeCycleObserver(new IActivityLifeCycle() {
                // 切换到后台，上报异常
                @Override
                public void onStopped(Context context) {
                    // onStopped fires for each activity that stops. Stored exceptions are reported
                    // only once the app is no longer in the foreground.
                    if (!SdkEnvironment.isAppOnForeground()) {
                        Logger.i(TAG, "应用切换到后台，触发异常信息上报");
                        // Reporting runs on AppFactory's executor.
                        IntroPresenterImpl.reportStored(AppFactory.instance().getExecutor());
                    }
                }

                @Override
                public void onStarted(Context context) {

                }

                @Override
                public void onResumed(Context context) {

                }

                @Override
                public void onPaused(Context context) {

                }

                @Override
                public void onDestroyed(Context context) {

                }

                @Override
                public void onCreated(Context context) {

                }

                @Override
                public String getName() {
                    // The observer is identified by the IntroPresenterImpl class name.
                    return IntroPresenterImpl.class.getName();
                }
            }, true);
            // The host is set here only when a config manager, the main component bean and a
            // non-empty host property are all present.
            IConfigManager manager = AppFactory.instance().getConfigManager();
            if (manager != null) {
                IConfigBean bean = manager.getServiceBean(MAIN_COMPONENT);
                if (bean != null) {
                    String host = bean.getProperty(EXCEPTION_COLLECTION_HOST, null);
                    if (!ProtocolUtils.isEmpty(host)) {
                        Logger.i(TAG, "由应用框架根据当前服务环境设置异常上报地址 host = " + host);
                        IntroPresenterImpl.a(host);
                    }
                }
            }
        }
    }

    /**
     * 初始化日志资源
     */
    private void initLogAsynSave() {

        // 设置日志上报机制
        AppFactory.instance().registerLifeCycleObserver(new IActivityLifeCycle() {
            @Override
            public void onStarted(Context context) {

            }

            @Override
            public void onResumed(Context context) {

            }

            @Override
            public void onPaused(Context context) {

            }

            @Override
            public void onStopped(Context context) {

                // The buffer is flushed only when AppFactory reports that the app has gone to the
                // background, not on every activity stop.
                if (AppFactory.instance().isAppOnBackground()) {
                    Logger.i(TAG, "应用切换到后台, 刷新log本地存储队列");
                    PrinterLogHelper.refreshBuffer();
                }
            }

            @Override
            public void onDestroyed(Context context) {

            }

            @Override
            public void onCreated(Context context) {

            }

            @Override
            public String getName() {
                // The observer is identified by the PrinterLoggerStrategyImp class name.
                return PrinterLoggerStrategyImp.class.getName();
            }
        });
    }
    /**
     * 静态类,用于在异步线程中初始化皮肤模块
     */
    private static class PrivateSkinRunable implements Runnable {

        private Context mContext;
        /**
         * The sequence id is acquired when the runnable is built, on the calling thread and before
         * the skin thread starts. Both loader callbacks release it.
         */
        private final int initialTaskSeqId = AppFactory.instance().acquireInitialTaskSep("AppFactory");

        public PrivateSkinRunable(final Context context) {
            this.mContext = context;
        }

        @Override
        public void run() {

            // Start time for the skin loading wait, recorded whichever way loading ends.
            final long skinLoaderStartTime = System.currentTimeMillis();

            // 自动皮肤切换、加载
            Skin.init(this.mContext, new DynamicSkinConfig(this.mContext), new ILoaderListener() {
                /**
                 * 加载失败时
                 */
                @Override
                public void onFailed() {
                    // 设置任务完成标志，对 init 函数暴露执行状态，以便可以跳转首页
                    AppFactory.instance().releaseInitailTaskSep(PrivateSkinRunable.this.initialTaskSeqId);
                    long passTime = System.currentTimeMillis() - skinLoaderStartTime;
                    // Failure records its wait time under the same key as success.
                    DataCollection.stopMethodTracing(PrivateSkinRunable.this.mContext, "appFactoryPerformance", "app_life_time_skin_loader_wait", "" + passTime);
                }

                /**
                 * 加载成功时
                 */
                @Override
                public void onSuccess() {
                    // 设置任务完成标志，对 init 函数暴露执行状态，以便可以跳转首页
                    AppFactory.instance().releaseInitailTaskSep(PrivateSkinRunable.this.initialTaskSeqId);
                    long passTime = System.currentTimeMillis() - skinLoaderStartTime;
                    // Same wait metric as the failure path.
                    DataCollection.stopMethodTracing(PrivateSkinRunable.this.mContext, "appFactoryPerformance", "app_life_time_skin_loader_wait", "" + passTime);
                }

                @Override
                public void onStart() {

                }
            });
        }

    }
    /**
     * 初始化皮肤
     *
     * @param context
     */
    private void initSkin(final Context context) {
        // Skin loading runs on its own plain thread rather than on ShareExecutors, and initSkin
        // returns without waiting for it.
        Runnable task = new PrivateSkinRunable(context);
        Thread thread = new Thread(task, "initSkin");
        thread.start();
    }

    private void initialHttpHandler() {

        // 给所有的请求加上sdp-app-id的head
        final String appId = AppFactory.instance().getEnvironment("appid", "");
        // The app id defaults to "" and is URI-encoded once, then captured by the handler, so "a
        // b" is sent as "a%20b".
        final String haveEncodeAppId = Uri.encode(appId);
        Logger.i(TAG, "get current appId is=[" + appId + "] haveEnCodeAppId=[" + haveEncodeAppId + "]");
        // The handler runs before every request sent through SecurityDelegate.
        SecurityDelegate.getInstance().addBeforeSendHandler(new BeforeSendHandler() {
            @Override
            public void handle(IRequestDelegate delegate) throws ResourceException {

                // Null delegates are skipped, so no header is set for them.
                if (delegate != null) {
                    delegate.setRequestHead("sdp-app-id", haveEncodeAppId);
                }
            }
        });
    }

     private void afterBuild(final AppFactoryConfig apfConfig) {
        // Without a ProtocolManager the method returns early, so the home key receiver below is
        // never registered.
        ProtocolManager manager = AppFactory.instance().getProtocolManager();
        if (manager == null) {
            Logger.w(TAG, "ProtocolManager is null");
            return;
        }
        // Post-build work runs on the normal component entries.
        manager.afterBuild(AppFactory.instance().getNormalComponentEntries());
        // 进入Home键监听
        IntentFilter mHomeKeyEventFilter = new IntentFilter();
        mHomeKeyEventFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The receiver is given ACTION_CLOSE_SYSTEM_DIALOGS, which the system broadcasts when the
        // Home key is pressed.
        apfConfig.getContext().registerReceiver(AppFactory.instance().getReceiver(), mHomeKeyEventFilter);
     }
     private void build(final AppFactoryConfig apfConfig) {
        // Configuration is loaded before WebView setup and component initialization, which both
        // depend on it.
        initializeConfig(apfConfig, AppFactory.instance().getComponentEntries());
        WebViewWrapperInitUtils.init(AppFactory.instance().getApplicationContext());
        long beginTime = System.currentTimeMillis();
        initializeComponent();
        long costTime = System.currentTimeMillis() - beginTime;
        // Only component initialization time is recorded, not config loading or WebView setup.
        DataCollection.stopMethodTracing(apfConfig.getContext(), "appFactoryPerformance", "app_life_timeend_business_com_on_init", "" + costTime);
     }
}
