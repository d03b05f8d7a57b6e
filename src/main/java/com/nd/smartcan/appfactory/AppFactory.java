/*
 * AppFactory is a lazily created, process-wide singleton that acts as a facade over the framework:
 * most public methods forward straight to one of the operation objects created with the instance,
 * or to PrivateMethodForAppFactory. The class itself keeps the shared state those calls rely on:
 * the config, the parsed configuration map, provider name and filter maps, the route map, pending
 * post-launch tasks, build options and observer lists. An Application.ActivityLifecycleCallbacks
 * object tracks the resumed activity through a weak reference and counts started activities, so
 * callers can tell whether the app is in the background. Initialization runs through the init,
 * buildBefore and buildAfter methods. Accessors that need a config call checkConfiguration first.
 * onDestroy clears and nulls most of this state while holding the class lock.
 */
package com.nd.smartcan.appfactory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.nd.android.react.wrapper.ReactViewManagerCreator;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.Receiver.HomeBtnReceiver;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;
import com.nd.smartcan.appfactory.businessInterface.IComponentEntryInterface;
import com.nd.smartcan.appfactory.businessInterface.IExternalWebsiteHandler;
import com.nd.smartcan.appfactory.businessInterface.IGetAsertsStrategy;
import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;
import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;
import com.nd.smartcan.appfactory.businessInterface.IRunnableWithContext;
import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfApplication;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfComponent;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfData;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfEvent;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfH5;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfInitialize;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfJs;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfOther;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfPage;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfProtocol;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfSysNativeComponent;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ActivityLifeCycleImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfApplicationImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfComponentImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfDataImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfEventImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfH5Imp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfInitializeImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfJsImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfOtherImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfPageImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfProtocolImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.ApfSysNativeComponentImp;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.component.WebviewObserver;
import com.nd.smartcan.appfactory.dataProvider.DataCenterImp;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.defaultfactorybusiness.IPerformSave;
import com.nd.smartcan.appfactory.defaultfactorybusiness.PerformanceEventSave;
import com.nd.smartcan.appfactory.delegate.IApplicationCallback;
import com.nd.smartcan.appfactory.js.IDetailDataSource;
import com.nd.smartcan.appfactory.js.IListDataSource;
import com.nd.smartcan.appfactory.js.IMulInstanceDelegate;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.react.NdReactInstanceManager;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.DefaultConfigurationFactory;
import com.nd.smartcan.appfactory.utils.InvokeJsMethodUtils;
import com.nd.smartcan.appfactory.utils.Json2JavaUtil;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.InitialTaskManager;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.appfactory.vm.RouteBean;
import com.nd.smartcan.appfactory.vm.event.AppFactoryEventManger;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.logger.asynLog.PrinterLogHelper;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * apf入口 可对apf功能进行方法调用
 */
public final class AppFactory {
    /**
     * 当前语言切换发送的event里面包含旧的语言
     */
    public static final String PARAM_OLD_APP_LANGUAGE = "old_app_language";
    /**
     * 当前语言切换发送的event里面包含新的语言
     */
    public static final String PARAM_NEW_APP_LANGUAGE = "new_app_language";
    /**
     * 当前语言切换的event
     */
    public static final String EVENT_APP_LANGUAGE_CHANGED = "event_app_language_changed";
    /**
     * 当appfactory的config为空时，返回此错误
     */
    public static final String ERROR_INIT_CONFIG_WITH_NULL = "appfactory mApfConfig can not be initialized with null";
    /**
     * 当重复初始化appfactory时，返回此错误
     */
    public static final String WARNING_RE_INIT_CONFIG = "Try to initialize Appfactory which had already been initialized before." +
            " To re-init Appfactory with new mApfConfig call Appfactory.onDestroy() at first.";
    /**
     * Marker logged before initialization output; LOG_INIT_CONFIG_END marks its end, so the two
     * bracket the init log lines.
     */
    public static final String LOG_INIT_CONFIG = "Initialize Appfactory with mApfConfig-------------------begin----------";
    public static final String LOG_INIT_CONFIG_END = "Initialize Appfactory with mApfConfig-------------------end----------";
    /**
     * 没有存储过语言的时候默认会返回default
     */
    public static final String DEFAULT_APP_LANGUAGE = "default";
    public static final String KEY_LANGUAGE_ENABLE = "language_enable";
    static final String KEY_I18N = "i18n";
    // 此处可能会遇到找不到so文件的异常。
    static {
        // Loads the native library that nativeBuild is bound to. Any Throwable, such as a missing
        // .so for the device ABI, is swallowed so class initialization still succeeds; in that
        // case a later nativeBuild call throws UnsatisfiedLinkError instead.
        try {
            System.loadLibrary("apfSecurity");
        } catch (Throwable ex) {
        }
    }
    /**
     * Message of the IllegalStateException that checkConfiguration throws while mApfConfig is
     * still null.
     */
    private static final String ERROR_NOT_INIT = "Appfactory must be init with mApfConfig before using";
    private static final String TAG = "Appfactory";
    /**
     * Volatile so the double-checked locking in instance() never publishes a partly constructed
     * AppFactory to another thread.
     */
    private static volatile AppFactory mManager;
    /**
     * -1 until setUid stores a real user id.
     */
    private long mUid = -1;
    /**
     * Maps a provider protocol type to exactly one component id; a second addProviderNameMap call
     * with the same type overwrites the first.
     */
    private Map<String, String> mProviderName = new HashMap<>();
    /**
     * Maps a filter name to the provider names registered under it. Entries are appended in call
     * order and duplicates are kept.
     */
    private Map<String, List<String>> mProviderFilter = new HashMap<>();
    private String mAppLanguageType; // 国际化语言
    /**
     * Filled by initializeConfig from ProtocolUtils.parseRouteToRouteBean or replaced through
     * setRouteMap; onDestroy clears and nulls it.
     */
    private Map<String, RouteBean> mRouteMap;
    private ConfigManager configManager;
    /**
     * The operation objects below are created once with the instance. The matching public methods
     * simply forward to them, and onDestroy sets them to null.
     */
    private IApfData mApfData = new ApfDataImp();
    private volatile AppFactoryConfig mApfConfig;
    private ProtocolManager mProtocolManager;
    private IApfApplication mApfApplication = new ApfApplicationImp();
    /**
     * Held as the concrete ApfEventImp, but getIApfEvent hands it out only through the IApfEvent
     * interface.
     */
    private ApfEventImp mApfEvent = new ApfEventImp();
    private IApfComponent mApfComponent = new ApfComponentImp();
    private IApfH5 mApfH5 = new ApfH5Imp();
    private IApfSysNativeComponent mApfSysNativeComponent = new ApfSysNativeComponentImp();
    private IApfInitialize mInitialize = new ApfInitializeImp();
    private IApfJs mApfJs = new ApfJsImp();
    private IApfPage mApfPage = new ApfPageImp();
    private IApfProtocol mApfProtocol = new ApfProtocolImp();
    private IApfOther mApfOther = new ApfOtherImp();
    private IActivityLifeCycle mActivityLifeCycle = new ActivityLifeCycleImp();
    /**
     * Holds the private routines (language recovery, protocol, resource and component setup) that
     * the private wrapper methods of this class forward to.
     */
    private PrivateMethodForAppFactory mPrivateMethodForAppFactory = new PrivateMethodForAppFactory();
    /**
     * Full entry list from componentEntriesNotNull or setComponentEntries; the lazy and normal
     * lists below are filled only through the package-private setters.
     */
    private List<ComponentEntry> componentEntries;
    private List<ComponentEntry> lazyInitComponentEntries;
    private List<ComponentEntry> normalComponentEntries;
    /**
     * Accepted only once, and only from the container named in setComponentEntryInterface.
     */
    private IComponentEntryInterface componentEntryInterface;
    /**
     * Volatile so a flag written by setAllHaveInit on one thread is seen by isAllHaveInit on
     * another.
     */
    private volatile boolean allHaveInit = false;
    /**
     * Weak, so keeping the current activity here never prevents it from being garbage collected
     * after it finishes.
     */
    private WeakReference<Activity> mCurrentContext;
    private PerformanceEventSave mPerformanceEventSave = null; // 耗时上报模块
    /**
     * Guarded by the AppFactory.class lock in registerTaskAfterMainProcessLaunch and
     * unRegisterTaskAfterMainProcessLaunch.
     */
    private ArrayList<IRunnableWithContext> mTask = new ArrayList<>();//主进程启动后要执行的任务列表
    private String country = null;
    private String lang = null;
    /**
     * Unregistered from the config context in onDestroy, which then sets this field to null.
     */
    private HomeBtnReceiver receiver = new HomeBtnReceiver();
    private int mCurrentCompile = 0;
    /**
     * Created on first use by getExecutor.
     */
    private Executor mDefaultTaskExecutor;
    /**
     * Read by getEnvironment (via Json2JavaUtil.queryString) and getEnvironmentObject (direct map
     * lookup).
     */
    private Map<String, Object> mConfigMap;//保存解析自json的配置
    private DataCenterImp dataCenterImp = new DataCenterImp();
    /**
     * Number of activities currently between onStart and onStop; zero is what isAppOnBackground
     * reports as background.
     */
    private int activityCount = 0;
    /**
     * Guarded by synchronizing on the list itself in registerApplicationCallback and
     * unregisterApplicationCallback.
     */
    private List<IApplicationCallback> callbackList = new ArrayList<>();
    private ArrayList<IActivityLifeCycle> mCommonActivityObserverList = new ArrayList<>();
    private ArrayList<IActivityLifeCycle> mContainerActivityObserverList = new ArrayList<>();
    private AppFactoryEventManger mAppFactoryEventManger;
    /**
     * Each callback updates local tracking state first and then forwards to mActivityLifeCycle.
     * This object must be registered with the Application to take effect; onDestroy unregisters
     * it.
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            mActivityLifeCycle.onCreated(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mActivityLifeCycle.onDestroyed(activity);

        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Clearing the referent on pause makes getCurrentActivityContext return null between a
            // pause and the next resume, even though the reference object itself is kept.
            if (mCurrentContext != null) {
                mCurrentContext.clear();
            }
            Logger.i("ActivityLifecycleCallbacks", "onActivityPaused, create new WeakReference activity context");
            mActivityLifeCycle.onPaused(activity);

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The old reference is cleared before being replaced, so a stale reference handed out
            // earlier no longer yields the previous activity.
            if (mCurrentContext != null) {
                mCurrentContext.clear();
            }
            mCurrentContext = new WeakReference<Activity>(activity);
            Logger.i("ActivityLifecycleCallbacks", "onActivityResumed, create new WeakReference activity context");
            mActivityLifeCycle.onResumed(activity);
        }

        // Saved state is ignored; nothing is forwarded to mActivityLifeCycle here.
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Example: A starts (1), A starts B and B starts (2), then A stops (1); the count
            // never reaches zero, so isAppOnBackground stays false during the switch.
            activityCount++;
            mActivityLifeCycle.onStarted(activity);

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Pressing Home while B is the only started activity takes the count from 1 to 0, and
            // isAppOnBackground then returns true.
            activityCount--;
            mActivityLifeCycle.onStopped(activity);

        }
    }; // 应用进程application的生命周期回调
    /**
     * Null until setJsonFactory is called. initializeConfig passes it to the route parser, so it
     * has to be set before that step.
     */
    private IJsonFactory mJsonFactory = null;
    /**
     * Null until setExternalWebsiteHandler is called; getExternalWebsiteHandler returns it as is.
     */
    private IExternalWebsiteHandler mExternalWebsiteHandler = null;//跳转第三方网址的代理

    /**
     * Replaced only when ConfigUtils.checkIGetAsertsStrategy accepts the new value in
     * setIgetAsertsStrategy.
     */
    private IGetAsertsStrategy mIGetAsertsStrategy;

    /**
     * Created on the first setOption call, so getBuildOption returns null until then.
     */
    private HashMap<String, Object> buildOption;

    /**
     * Hands out tokens for modules that join asynchronous initialization; see
     * acquireInitialTaskSep, releaseInitailTaskSep and startInitialTaskCountdown.
     */
    private InitialTaskManager mInitialTaskManager = new InitialTaskManager();

    /**
     * A Handler built without a Looper argument binds to the Looper of the constructing thread, so
     * the first instance() call must come from a thread that has a Looper (normally the main
     * thread), or construction throws.
     */
    private Handler mHandler = new Handler();

    /**
     * 获取AppFactory实例
     */
    public static AppFactory instance() {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the second check inside the lock stops two racing threads from both
        // constructing it.
        if (mManager == null) {
            synchronized (AppFactory.class) {
                if (mManager == null) {
                    mManager = new AppFactory();
                }
            }
        }
        return mManager;
    }

    /**
     * Private so instance() is the only way to get an AppFactory.
     */
    private AppFactory() {
    }

    private void alertHacked() {
        mPrivateMethodForAppFactory.alertHacked();
    }

    private ComponentBase getComponentInstance(String componentId) {
        return mPrivateMethodForAppFactory.getComponentInstance(componentId);
    }

    private void initOrRecoverAppLanguage() {
        mPrivateMethodForAppFactory.initOrRecoverAppLanguage();
    }

    /**
     * Builds configuration in a fixed order: routes come from the JSON factory, then a
     * ConfigManager is created for "/pages/pages.json" and loads components (when entries are
     * given), service components, widgets, data sources, pages and page attributes.
     */
    private void initializeConfig(AppFactoryConfig config, List<ComponentEntry> componentEntries) {
        // 解析路由配置
        mRouteMap = ProtocolUtils.parseRouteToRouteBean(instance().getJsonFactory());
        configManager = new ConfigManager(config.context, "/pages/pages.json");
        // With null entries, the component config step is skipped and the remaining config steps
        // still run.
        if (componentEntries != null) {
            configManager.initComponentConfig(componentEntries);
        }
        configManager.initServiceComponentConfig();
        configManager.initWidgetConfig();
        configManager.initDataSourceConfig();
        // Any exception while loading pages or page attributes is swallowed, so the component,
        // service, widget and data source config loaded above stays in place.
        try {
            configManager.initPageConfig();
            configManager.initPageAttributes();
        } catch (Exception ex) {

        }
    }

    private void initializeCurrentEvn() {
        mPrivateMethodForAppFactory.initializeCurrentEvn();
    }

    private void initializeEventManeger() {
        // Reads the current mApfConfig, so it has to run after the config has been set.
        mAppFactoryEventManger = new AppFactoryEventManger(mApfConfig);
    }

    private void initializeProtocol() {
        mPrivateMethodForAppFactory.initializeProtocol();
    }

    /**
     * 初始化相关资源
     */
    private void initializeResource() {
        mPrivateMethodForAppFactory.initializeResource();
    }

    private boolean isAwsProduct() {
        return mPrivateMethodForAppFactory.isAwsProduct();
    }

    private boolean isEnvProduct() {
        return mPrivateMethodForAppFactory.isEnvProduct();
    }

    private boolean isProduct() {
        return mPrivateMethodForAppFactory.isProduct();
    }

    private void registerComponent() {
        mPrivateMethodForAppFactory.registerComponent();
    }

    /**
     * 模块申请加入异步初始化，完成后需调用 releaseInitailTaskSep 释放。
     *
     * @param sep 模块唯一标识
     * @return 申请结果
     */
    public int acquireInitialTaskSep(String sep) {
        // The returned int is the token to pass to releaseInitailTaskSep once the module's
        // asynchronous work has finished.
        return mInitialTaskManager.acquire(sep);
    }

    /**
     * @param filterList       专用于provider的协议类型，filter
     * @param componentProName 专用于provider的协议类型
     */
    public void addProviderFilterMap(List<String> filterList, String componentProName) {
        // Checks the provider name and the list once here; each filter is then checked
        // individually by the single-filter overload, which skips an empty one without stopping
        // the loop.
        if (ProtocolUtils.isEmpty(componentProName)) {
            Logger.w(TAG, "传入的filterName为空");
            return;
        }
        if (filterList == null || filterList.size() == 0) {
            Logger.w(TAG, "传入的filterList为空");
            return;
        }
        for (String filter : filterList) {
            addProviderFilterMap(filter, componentProName);
        }
    }

    /**
     * 专用于provider的协议类型组件映射
     *
     * @param componentProName provider协议类型
     * @param componentId      组件名称
     */
    public void addProviderNameMap(String componentProName, String componentId) {
        if (ProtocolUtils.isEmpty(componentProName) || ProtocolUtils.isEmpty(componentId)) {
            Logger.w(TAG, "传入的providerName为空或者componentId为空");
            return;
        }
        // A later call with the same componentProName replaces the earlier component id.
        mProviderName.put(componentProName, componentId);
    }

    public AppFactory addReactPackage(ReactPackage rp) {
        // Returns this so several packages can be added in one chained expression.
        NdReactInstanceManager.getInstance().addReactPackage(rp);
        return this;
    }

    /**
     * 传入 React viewManager
     *
     * @param rvmc react viewManager
     * @return
     */
    public AppFactory addReactViewManagerCreator(ReactViewManagerCreator rvmc) {
        NdReactInstanceManager.getInstance().addReactViewManagerCreator(rvmc);
        return this;
    }

    /**
     * 登录后调用
     *
     * @param uid 用户id
     */
    public void afterLogin(long uid, ILoaderListener listener) {
        mApfOther.afterLogin(uid, listener);
    }

    public void buildAfter(AppFactoryConfig config) {
        mInitialize.buildAfter(config);
    }

    public void buildBefore(AppFactoryConfig config) {
        mInitialize.buildBefore(config);
    }

    public void callTask(Context mContext) {
        mApfOther.callTask(mContext);
    }

    /**
     * 检查配置信息，并做相应反应
     */
    public void checkConfiguration() {
        // Guard called by accessors that need a configured instance; before init, or after
        // onDestroy has nulled mApfConfig, it throws.
        if (mApfConfig == null) {
            throw new IllegalStateException(ERROR_NOT_INIT);
        }
    }

    public void componentEntriesNotNull(List<ComponentEntry> componentEntries) {
        if (componentEntries == null && componentEntries.isEmpty()) {
            throw new IllegalArgumentException("第二个参数不能为空");
        }
        // The list is stored by reference, not copied, so the clear() in onDestroy also empties
        // the caller's list.
        this.componentEntries = componentEntries;
    }

    @Deprecated
    public boolean componentExist(String componentId) {
        return mApfComponent.componentExist(componentId);
    }

    public boolean existProtocol(String protocolName) {
        return mApfProtocol.existProtocol(protocolName);
    }

    /**
     * The same object that onDestroy unregisters and then nulls, so after destroy this returns
     * null.
     */
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        return mActivityLifecycleCallbacks;
    }

    public AppFactoryConfig getApfConfig() {
        return mApfConfig;
    }

    public AppFactoryEventManger getAppFactoryEventManger() {
        return mAppFactoryEventManger;
    }

    /**
     * 获取APP当前语言
     *
     * @return
     */
    @Deprecated
    public String getAppLanguageType() {
        return mApfApplication.getAppLanguage();
    }

    /**
     * APP根目录
     *
     * @param context
     * @return
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public String getAppRootSdCardDir(Context context) {
        return mApfApplication.getAppRootSdCardDir(context);
    }

    /**
     * 获取APP支持的语言列表
     *
     * @return
     */
    @Deprecated
    public JSONObject getAppSupportedLanguages() {
        // Wraps the language map in a JSONObject; a null map yields null rather than an empty
        // object.
        Map<String, Object> map = getAppSupportedLanguagesMap();
        if (map != null) {
            return new JSONObject(map);
        }
        return null;
    }

    /**
     * 获取APP支持的语言列表
     *
     * @return
     */
    @Deprecated
    public Map<String, Object> getAppSupportedLanguagesMap() {
        return mApfApplication.getAppSupportedLanguagesMap();
    }

    public List<IApplicationCallback> getApplicationCallback() {
        // Returns the live list, so changes made through it bypass the lock used by the register
        // and unregister methods.
        return callbackList;
    }

    /**
     * @return app级别的context
     */
    @Deprecated
    public Context getApplicationContext() {
        return mApfApplication.getApplicationContext();
    }

    public HashMap<String, Object> getBuildOption() {
        return buildOption;
    }

    public String getComIdByProviderName(String providerName) {
        // Returns null when no component id is registered for the provider name.
        return mProviderName.get(providerName);
    }

    public List<String> getComIdListByProviderFilter(String filterName) {
        // Returns the live list, or null when the filter name was never registered.
        return mProviderFilter.get(filterName);
    }

    public ArrayList<IActivityLifeCycle> getCommonActivityObserverList() {
        return mCommonActivityObserverList;
    }

    /**
     * @param componentName componentName或者componentId可拿到对应的实例
     * @return
     */
    public ComponentBase getComponent(String componentName) {
        return mApfOther.getComponent(componentName);
    }

    public List<ComponentEntry> getComponentEntries() {
        return componentEntries;
    }

    public IComponentEntryInterface getComponentEntryInterface() {
        return componentEntryInterface;
    }

    @Deprecated
    public JSONObject getConfigJsonObject() {
        return new JSONObject(mConfigMap);
    }

    /**
     * 获取ConfigManager
     *
     * @return
     */
    public final IConfigManager getConfigManager() {
        // Returns the same ConfigManager as getConfigManagerImp, only typed as the interface.
        return configManager;
    }

    /**
     * 获取ConfigManager
     *
     * @return
     */
    @Deprecated
    public ConfigManager getConfigManagerImp() {
        return configManager;
    }

    public Map<String, Object> getConfigMap() {
        return mConfigMap;
    }

    public ArrayList<IActivityLifeCycle> getContainerActivityObserverList() {
        return mContainerActivityObserverList;
    }

    public String getCountry() {
        return country;
    }

    /**
     * 得到当前的Activity
     *
     * @return
     */
    public Context getCurrentActivityContext() {
        // The config check runs first, so this throws before initialization even if an activity is
        // resumed. Afterwards it returns null while paused, before any resume, or once the
        // activity has been collected.
        checkConfiguration();
        if (mCurrentContext != null) {
            return mCurrentContext.get();
        }
        return null;

    }

    @Deprecated
    public IDataCenter getDataCenter() {
        return mApfData.getDataCenter();
    }

    /**
     * 获取特定数据目录
     * getDataDir("language")
     *
     * @return
     */
    public String getDataDir(String dirName) {
        return mApfApplication.getDataDir(dirName);
    }

    /**
     * 得到断点区域内一个独立的数据源
     *
     * @param path  json路径
     * @param name  页面名称
     * @param type  页面类型
     * @param index 断点的顺序索引
     */
    @Deprecated
    public IDetailDataSource getDetailDataSource(String path, String name, String type, int index) {
        return mApfData.getDetailDataSource(path, name, type, index);
    }

    /**
     * 获取运行时环境中配置 *
     *
     * @param key The key of the item
     * @return 如果不存在则返回null
     */
    public final String getEnvironment(String key) {
        // An empty or null key short-circuits to null without touching mConfigMap.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return Json2JavaUtil.queryString(mConfigMap, key);
    }

    /**
     * 获取运行时环境中的配置_Object*
     *
     * @param key The key of the item
     * @return 如果不存在则返回null
     */

    public final Object getEnvironmentObject(String key) {
        if (TextUtils.isEmpty(key)) {
            // Only logs; the lookup below still runs with the empty or null key, unlike
            // getEnvironment, which returns null at once.
            Logger.w(TAG, "your key is null");
        }
        if (mConfigMap != null && !mConfigMap.isEmpty()) {
            // Reads the top-level map directly instead of going through Json2JavaUtil.queryString
            // as getEnvironment does.
            return mConfigMap.get(key);
        }
        return null;
    }

    /**
     * Return the default Executor instance.
     */
    public Executor getExecutor() {
        // Fast path once the executor exists; otherwise it is created once under the class lock
        // with arguments 5 and 3 and the builder's default processing type.
        if (mDefaultTaskExecutor != null) {
            return mDefaultTaskExecutor;
        }
        synchronized (AppFactory.class) {
            if (mDefaultTaskExecutor == null) {
                mDefaultTaskExecutor = DefaultConfigurationFactory.createExecutor(
                        5,
                        3,
                        AppFactoryConfig.Builder.DEFAULT_TASK_PROCESSING_TYPE);
            }
            return mDefaultTaskExecutor;
        }
    }

    public IExternalWebsiteHandler getExternalWebsiteHandler() {
        return mExternalWebsiteHandler;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public IApfApplication getIApfApplication() {
        return mApfApplication;
    }

    public IApfComponent getIApfComponent() {
        return mApfComponent;
    }

    public IApfData getIApfData() {
        return mApfData;
    }

    public IApfEvent getIApfEvent() {
        return mApfEvent;
    }

    public IApfH5 getIApfH5() {
        return mApfH5;
    }

    public IApfJs getIApfJs() {
        return mApfJs;
    }

    public IApfPage getIApfPage() {
        return mApfPage;
    }

    public IApfSysNativeComponent getIApfSysNativeComponent() {
        return mApfSysNativeComponent;
    }

    public IGetAsertsStrategy getIGetAsertsStrategy() {
        return mIGetAsertsStrategy;
    }

    public IJsonFactory getJsonFactory() {
        return mJsonFactory;
    }

    public String getLang() {
        return lang;
    }

    /**
     * 获取初始化前的语言
     */
    @SuppressWarnings("javadoc")
    public String getLangBeforeInit(Context context) {
        return mInitialize.getLangBeforeInit(context);
    }

    public List<ComponentEntry> getLazyInitComponentEntries() {
        return lazyInitComponentEntries;
    }

    /**
     * 得到断点区域内一个独立的数据源
     *
     * @param path  json路径
     * @param name  页面名称
     * @param type  页面类型
     * @param index 断点的顺序索引
     */
    @Deprecated
    public IListDataSource getListDataSource(String path, String name, String type, int index) {
        return mApfData.getListDataSource(path, name, type, index);
    }

    public List<ComponentEntry> getNormalComponentEntries() {
        return normalComponentEntries;
    }

    public Object getOption(String key) {
        // Returns null when no option has been set yet or when the key is empty.
        if (buildOption != null && !TextUtils.isEmpty(key)) {
            return buildOption.get(key);
        }
        return null;
    }

    /**
     * 根据地址返回一个页面,此页面为一个wrapper对象
     *
     * @param uri 页面地址
     */
    @Deprecated
    public PageWrapper getPage(Context context, PageUri uri) {
        return mApfPage.getPage(context, uri);
    }

    public IPerformSave getPerformSave() {
        return mPerformanceEventSave;
    }

    public IResourceProtocol getProtocol(String protocolName) {
        return mApfProtocol.getProtocol(protocolName);
    }

    public ProtocolManager getProtocolManager() {
        return mProtocolManager;
    }

    public String getPublicDataDir() {
        // Relies on getApplicationContext, which forwards to mApfApplication.
        return ProtocolUtils.getDataDir(getApplicationContext(), "public");
    }

    public HomeBtnReceiver getReceiver() {
        return receiver;
    }

    public Map<String, RouteBean> getRouteMap() {
        return mRouteMap;
    }

    public ArrayList<IRunnableWithContext> getTask() {
        // Returns the live task list; the register and unregister methods guard it with the class
        // lock, but callers of this getter do not.
        return mTask;
    }

    @Deprecated
    public Handler getUiHandler() {
        return mApfApplication.getUiHandler();
    }

    public long getUid() {
        return mUid;
    }

    public String getmAppLanguageType() {
        return mAppLanguageType;
    }

    /**
     * 跳转到新页面
     *
     * @param url 页面地址，或协议
     */
    @Deprecated
    public void goPage(Context context, String url) {
        mApfPage.goPage(context, url);
    }

    /**
     * 跳转页面，带参数，页面结果通过listener回调
     */
    @Deprecated
    public void goPageForResult(PageUri uri, ICallBackListener listener) {
        mApfPage.goPageForResult(uri, listener);
    }

    /**
     * 第一次调用的时候初始化appfactory
     *
     * @param config
     */
    public void init(AppFactoryConfig config) {
        mInitialize.init(config);
    }

    /**
     * 初始化之后调用，传入用户uid
     *
     * @param config
     * @param uid
     */
    public void initializeAppFacAfter(AppFactoryConfig config, long uid) {
        mInitialize.initializeAppFacAfter(config, uid);
    }

    /**
     * 将类对象写入到对应的js中去
     *
     * @param clazz     类对象
     * @param namespace 所属的命名空间
     */
    @Deprecated
    public void injectClassToJs(String namespace, Class<? extends IJsNewInstance> clazz) {
        mApfJs.injectClassToJs(namespace, clazz);
    }

    /**
     * 将js模块对应的实体对象写入到js中去
     */
    @Deprecated
    public void injectJsModule(IJsModule jsModule) {
        mApfJs.injectJsModule(jsModule);
    }

    /**
     * 异步执行webview的js方法
     *
     * @param webViewId webview id
     * @param fnName    要执行的js 方法名称
     * @param data      js方法对应的参数
     */
    @Deprecated
    public void invokeJsSDKAsync(SmcContext context, String webViewId, String fnName, JSONObject data, final IJsCallBack callback) {
        mApfJs.invokeJsSDKAsync(context, webViewId, fnName, data, callback);
    }

    /**
     * 同步执行webview的js方法
     *
     * @param context
     * @param webViewId webview id
     * @param fnName    要执行的js 方法名称
     * @param data      js方法对应的参数
     */
    @Deprecated
    public Object invokeJsSDKSync(SmcContext context, String webViewId, String fnName, JSONObject data) {
        return mApfJs.invokeJsSDKSync(context, webViewId, fnName, data);
    }

    public boolean isAllHaveInit() {
        return allHaveInit;
    }

    public boolean isAppOnBackground() {
        // Also true before any activity has started, since the counter starts at zero.
        return activityCount == 0;

    }

    /**
     * 判断是否完成了第一次配置
     *
     * @return
     */
    public boolean isInited() {
        // Takes the same class lock as instance() and onDestroy, so it does not observe the middle
        // of onDestroy.
        synchronized (AppFactory.class) {
            return mApfConfig != null;
        }
    }

    /**
     * @param uri
     */

    @Deprecated
    public boolean isValidPageUrl(PageUri uri) {
        return mApfPage.isValidPageUrl(uri);
    }

    /**
     * 创建一个新的实例
     *
     * @param clsName 类名称
     * @param data    对应的参数
     */
    public IMulInstanceDelegate newInstance(String clsName, JSONObject data) {
        // Goes through InvokeJsMethodUtils and does not need a configured instance.
        return InvokeJsMethodUtils.getNewInstance(clsName, data);
    }

    /**
     * 唯一销毁AppFactory的接口,但注意要初始化AppFactory的话，请调用instance
     */
    public void onDestroy() {
        // Teardown order matters: the protocol manager is destroyed and the receiver and lifecycle
        // callbacks are unregistered while mApfConfig is still set, because both unregistrations
        // use its context. After that the remaining state is cleared and nulled.
        LogHandler.w(TAG, "AppFactory  onDestroy 方法被调用--------------------------------");
        synchronized (AppFactory.class) {
            // The whole teardown runs in one try, so the first exception (for example a null
            // mApfConfig when init never ran, or a receiver that was never registered) is logged
            // and every later step is skipped.
            try {
                // 当前要恢复到默认就应该清空一些对象
                if (mProtocolManager != null) {
                    mProtocolManager.onDestroy();
                }
                // 解注册homekey接受者
                mApfConfig.getContext().unregisterReceiver(receiver);
                // 注销应用进程monitor
                ((Application) mApfConfig.getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
                // Nulled after unregistering, so getActivityLifecycleCallbacks returns null from
                // here on.
                mActivityLifecycleCallbacks = null;
                receiver = null;
                mProtocolManager = null;
                // From this point isInited returns false and checkConfiguration throws again.
                mApfConfig = null;
                country = null;
                lang = null;
                if (componentEntries != null) {
                    componentEntries.clear();
                }
                componentEntries = null;
                mIGetAsertsStrategy = null;
                if (configManager != null) {
                    configManager.onDestory();
                }
                configManager = null;
                if (mApfData != null) {
                    IDataCenter iDataCenter = mApfData.getDataCenter();
                    // Only a DataCenterImp gets onDestroy; other IDataCenter types are left
                    // untouched.
                    if (iDataCenter != null && iDataCenter instanceof DataCenterImp) {
                        ((DataCenterImp) iDataCenter).onDestroy();
                    }
                }
                if (mPerformanceEventSave != null) {
                    mPerformanceEventSave.onDestroy();
                }
                if (mCurrentContext != null) {
                    mCurrentContext.clear();
                }
                mCurrentContext = null;
                if (mContainerActivityObserverList != null) {
                    mContainerActivityObserverList.clear();
                }
                mContainerActivityObserverList = null;
                if (mCommonActivityObserverList != null) {
                    mCommonActivityObserverList.clear();
                }
                mCommonActivityObserverList = null;
                if (this.mDefaultTaskExecutor != null) {
                    // Only the reference is dropped; a later getExecutor call would create a new
                    // executor.
                    mDefaultTaskExecutor = null;
                }

                if (mTask != null) {
                    mTask.clear();
                    mTask = null;
                }

                if (mRouteMap != null) {
                    mRouteMap.clear();
                    mRouteMap = null;
                }

                if (buildOption != null) {
                    buildOption.clear();
                    buildOption = null;
                }

                if (callbackList != null) {
                    callbackList.clear();
                    callbackList = null;
                }


                // Public methods that forward to these objects have no target once they are null.
                mApfData = null;
                mApfApplication = null;
                mApfEvent = null;
                mApfComponent = null;
                mApfH5 = null;
                mApfSysNativeComponent = null;
                mInitialize = null;
                mApfJs = null;
                mApfPage = null;
                mApfProtocol = null;
                mApfOther = null;

                // Last step, so log output stays available during the rest of the teardown.
                PrinterLogHelper.destroy();
            } catch (Exception e) {
                LogHandler.w(TAG, "onDestroy error " + e.getMessage());
            }
        }

    }

    /**
     * 注册webview观察者， 当webview的生命周期动作执行时会将回调过来
     *
     * @param id              webview id
     * @param webviewObserver webviewObserver
     */
    @Deprecated
    public boolean regiesterWebviewObserver(String id, WebviewObserver webviewObserver) {
        return mApfH5.regiesterWebviewObserver(id, webviewObserver);
    }

    /**
     * 传入一个应用进程生命周期接口
     *
     * @param callBack
     */
    @Deprecated
    public void registerApplicationCallback(IApplicationCallback callBack) {
        // Locks on the list itself; null callbacks and ones already in the list are ignored, so
        // each callback is held at most once.
        synchronized (callbackList) {//锁资源
            if (callBack != null && !callbackList.contains(callBack)) {
                callbackList.add(callBack);
            }
        }

    }

    /**
     * 注册事件
     *
     * @param eventName     事件名字
     * @param componentId   组件id
     * @param handlerName   处理方法名
     */
    @Deprecated
    public void registerEvent(Context context, String eventName, String componentId, String handlerName) {
        mApfEvent.registerEvent(context, eventName, componentId, handlerName);
    }

    /**
     * @param observer
     */
    @Deprecated
    public boolean registerLifeCycleObserver(IActivityLifeCycle observer) {
        return mApfSysNativeComponent.registerLifeCycleObserver(observer);

    }

    /**
     * 注册js方法的实现类
     *
     * @param scriptObj
     */
    @Deprecated
    public void registerScriptMethod(IJsModule scriptObj) {
        // Goes straight to the JsBridgeManager singleton without checking whether AppFactory is
        // initialized.
        JsBridgeManager.getInstance().registerJsBirdge(scriptObj);
    }

    /**
     * 注册主进程启动后需要执行的任务
     *
     * @param run 任务实体
     */
    public void registerTaskAfterMainProcessLaunch(IRunnableWithContext run) {
        // Null tasks are ignored. Duplicates are not checked, so one task registered twice sits in
        // the list twice.
        if (run == null) {
            return;
        }
        synchronized (AppFactory.class) {//锁资源
            mTask.add(run);
        }
    }

    /**
     * 给页面菜单添加新的菜单选项
     */
    @Deprecated
    public void registerWebViewMenu(IWebViewMenuItem item) {
        mApfH5.registerWebViewMenu(item);
    }

    public void releaseInitailTaskSep(int sep) {
        // Takes the token returned by acquireInitialTaskSep.
        mInitialTaskManager.releas(sep);
    }

    public void setAllHaveInit(Boolean allHaveInit) {
        // The Boolean parameter is unboxed into a boolean field, so passing null throws
        // NullPointerException.
        this.allHaveInit = allHaveInit;
    }

    public void setApfConfig(AppFactoryConfig config) {
        mApfConfig = config;
    }

    public void setAppFactoryEventManger(AppFactoryEventManger appFactoryEventManger) {
        mAppFactoryEventManger = appFactoryEventManger;
    }

    /**
     * 设置当前语言
     */
    public boolean setAppLanguageType(Context context, String type) {
        // Goes through the private helper with false as the third argument, unlike
        // setAppLanguageType(String), which only stores the field.
        return mPrivateMethodForAppFactory.setAppLanguageType(context, type, false);
    }

    public void setComponentEntries(List<ComponentEntry> componentEntries) {
        this.componentEntries = componentEntries;
    }

    /**
     * 仅ContainerApplication第一次设置时生效
     *
     * @param container
     */
    public void setComponentEntryInterface(String container, IComponentEntryInterface componentEntryInterface) {
        Logger.i(TAG, container + " 调用了 setComponentEntryInterface");
        // Only the exact container string "ContainerApplication" is honoured, and only while no
        // interface is set; every other call is just logged and ignored.
        if ("ContainerApplication".equals(container)) {
            if (this.componentEntryInterface == null) {
                this.componentEntryInterface = componentEntryInterface;
            }
        }
    }

    public void setConfigManager(ConfigManager configManager) {
        this.configManager = configManager;
    }

    /**
     * configMap
     */
    public void setConfigMap(Map<String, Object> map) {
        mConfigMap = map;

    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrentCompile(int userId) {
        mCurrentCompile = userId;
    }

    public void setExternalWebsiteHandler(IExternalWebsiteHandler externalWebsiteHandler) {
        mExternalWebsiteHandler = externalWebsiteHandler;
    }

    /**
     * 设置读取assets文件夹策略
     */
    public boolean setIgetAsertsStrategy(String container, IGetAsertsStrategy iGetAsertsStrategy) {
        Logger.i(TAG, container + " 触发了设置读取assets文件夹策略");
        // Returns true when the check accepted and stored the new strategy; otherwise the current
        // strategy stays.
        if (ConfigUtils.checkIGetAsertsStrategy(mIGetAsertsStrategy, iGetAsertsStrategy)) {
            mIGetAsertsStrategy = iGetAsertsStrategy;
            return true;
        } else {
            return false;
        }
    }

    public void setInitialTaskListener(InitialTaskManager.IInitailTaskListener listener) {
        // Passed on to the InitialTaskManager, which decides when the listener is called.
        mInitialTaskManager.setInitialTaskListener(listener);
    }

    /**
     * 给AppFactory设置一个Json解析替换者
     *
     * @param jsonFactory 被替换的解析者
     */
    public void setJsonFactory(IJsonFactory jsonFactory) {
        this.mJsonFactory = jsonFactory;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    void setLazyInitComponentEntries(List<ComponentEntry> componentEntries) {
        lazyInitComponentEntries = componentEntries;
    }

    void setNormalComponentEntries(List<ComponentEntry> componentEntries) {
        normalComponentEntries = componentEntries;
    }

    public void setOption(String key, Object value) {
        // Created lazily. Because getOption rejects empty keys, a value stored here under an empty
        // or null key can only be reached through getBuildOption.
        if (buildOption == null) {
            buildOption = new HashMap<>();
        }
        buildOption.put(key, value);
    }

    public void setPerformanceEventSave(PerformanceEventSave performanceEventSave) {
        mPerformanceEventSave = performanceEventSave;
    }

    public void setProtocolManager(ProtocolManager protocolManager) {
        mProtocolManager = protocolManager;
    }

    public void setRouteMap(Map<String, RouteBean> mRouteMap) {
        this.mRouteMap = mRouteMap;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public void startInitialTaskCountdown() {
        // Forwards to InitialTaskManager.startCountdown, which handles the tasks acquired through
        // acquireInitialTaskSep.
        mInitialTaskManager.startCountdown();
    }

    /**
     * 触发指定事件
     *
     * @param eventName
     * @param param
     */
    @Deprecated
    public void triggerEvent(Context context, String eventName, MapScriptable param) {
        mApfEvent.triggerEvent(context, eventName, param);
    }

    /**
     * 异步触发指定事件
     *
     * @param eventName
     * @param param
     */
    @Deprecated
    public void triggerEventAsync(Context context, String eventName, MapScriptable param) {
        mApfEvent.triggerEventAsync(context, eventName, param);
    }

    @Deprecated
    public MapScriptable[] triggerEventSync(Context context, String eventName, MapScriptable param) {
        return mApfEvent.triggerEventSync(context, eventName, param);
    }

    /**
     * 反注册webview观察者
     *
     * @param id webview id
     */
    @Deprecated
    public boolean unRegiesterWebviewObserver(String id) {
        return mApfH5.unRegiesterWebviewObserver(id);
    }

    /**
     * 解注册要应用要关注的事件
     *
     * @param eventName   事件名字
     * @param componentId 组件id
     * @param handlerName 处理方法名
     * @param flag
     */
    @Deprecated
    public void unRegisterEvent(Context context, String eventName, String componentId, String handlerName,
                                boolean flag) {
        mApfEvent.unRegisterEvent(context, eventName, componentId, handlerName, flag);
    }

    /**
     * @param observer
     */
    @Deprecated
    public boolean unRegisterLifeCycleObserver(IActivityLifeCycle observer) {
        return mApfSysNativeComponent.unRegisterLifeCycleObserver(observer);
    }

    /**
     * 解注册主进程启动后需要执行的任务
     */
    public void unRegisterTaskAfterMainProcessLaunch(IRunnableWithContext run) {
        if (run == null) {
            return;
        }
        synchronized (AppFactory.class) {//锁资源
            // ArrayList.remove drops only the first matching entry, so a task registered twice
            // needs two calls to be removed completely.
            mTask.remove(run);
        }
    }

    /**
     * 注销页面菜单的菜单选项
     *
     * @param key
     * @param packageName
     */
    @Deprecated
    public void unRegisterWebViewMenu(String key, String packageName) {
        mApfH5.unRegisterWebViewMenu(key, packageName);
    }

    /**
     * 移除一个应用进程生命周期接口
     *
     * @param callBack
     */
    @Deprecated
    public void unregisterApplicationCallback(IApplicationCallback callBack) {
        synchronized (callbackList) {//锁资源
            // Same list lock as registration; unknown or null callbacks are ignored.
            if (callBack != null && callbackList.contains(callBack)) {
                callbackList.remove(callBack);
            }
        }
    }

    /**
     * 判断是否存在的页面正确 *
     */
    @Deprecated
    public boolean urlAvailable(String url) {
        return mApfPage.urlAvailable(url);
    }

    /**
     * 根据类型返回协议实体
     */
    public IResourceProtocol getProtocol(ProtocolConstant.TYPE_PROTOCOL typeProtocol) {
        // Overload that looks the protocol up by enum type instead of by name.
        return mApfProtocol.getProtocol(typeProtocol);
    }

    public void init(AppFactoryConfig config, List<ComponentEntry> componentEntries) {
        // Overload that also passes the component entries to the initializer.
        mInitialize.init(config, componentEntries);
    }

    @Deprecated
    public void registerEvent(Context context, String eventName, String componentId, String handlerName,
                              boolean flag) {
        mApfEvent.registerEvent(context, eventName, componentId, handlerName, flag);
    }

    /**
     * registerLifeCycleObserver
     *
     * @param observer
     * @param needCallback
     */
    @Deprecated
    public boolean registerLifeCycleObserver(IActivityLifeCycle observer, boolean needCallback) {
        return mApfSysNativeComponent.registerLifeCycleObserver(observer, needCallback);
    }

    public void setAppLanguageType(String mAppLanguageType) {
        // Only stores the value read by getmAppLanguageType; unlike setAppLanguageType(Context,
        // String), it calls no helper.
        this.mAppLanguageType = mAppLanguageType;
    }

    /**
     * 获取运行时环境中配置 *
     *
     * @param key The key of the item
     * @param def The default value if the item does not exist
     * @return The value of the item, or the default value
     */
    public final String getEnvironment(String key, String def) {
        // Example: with key "x" and def "d", an empty key returns "d" at once, and a key that
        // queryString cannot find also returns "d"; only a non-null looked-up value replaces the
        // default.
        if (TextUtils.isEmpty(key)) {
            return def;
        }
        String property = Json2JavaUtil.queryString(mConfigMap, key);
        if (property == null) {
            return def;
        }
        return property;
    }

    /**
     * Implemented in the library loaded in the static block; if that load failed, calling this
     * throws UnsatisfiedLinkError.
     */
    public static native boolean nativeBuild(Context context, AppFactory appFactory);

    /**
     * @param filter           专用于provider的协议类型，filter
     * @param componentProName 专用于provider的协议类型
     */
    public void addProviderFilterMap(String filter, String componentProName) {
        if (ProtocolUtils.isEmpty(filter) || ProtocolUtils.isEmpty(componentProName)) {
            Logger.w(TAG, "传入的filterName为空或者componentId为空");
            return;
        }
        // Get-or-create, then put back: adding "p1" and then "p2" under filter "f" gives ["p1",
        // "p2"]; adding "p1" twice gives ["p1", "p1"], because nothing removes duplicates.
        List<String> list = mProviderFilter.get(filter);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(componentProName);
        mProviderFilter.put(filter, list);

    }


}
