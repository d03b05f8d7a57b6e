/*
 * Lazily creates and initializes app-factory components the first time they are requested by id. A
 * lookup first asks the "cmp" ComponentManager for a registered instance. If there is none, it
 * finds the matching ComponentEntry, locks on that entry, checks again, instantiates the entry
 * class and runs the init sequence. The init sequence runs on the main looper: a worker thread
 * posts it to the UI handler and waits up to 3 seconds. Inside that sequence the component is
 * registered before onInit and afterInit, while the async hooks, the block init and the login
 * event are handed to the config's task executor.
 */
package com.nd.smartcan.appfactory.lazyInit;

import android.os.Looper;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.PrivateMethodForAppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.tools.MemberWrapper;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Holds no state of its own; every step reads shared state through the AppFactory singleton and
 * the "cmp" protocol manager.
 */
class LazyInitComponentBuilder {

    private static final String TAG = "LazyInitComponent";
    /**
     * State marker added to a component after loginInEvent has run; both checks in
     * dealWithLoginEvent skip the call when the component already carries it.
     */
    private static final String STATE_APF_IS_LOGIN_CALLED = "{apf_is_login_called}";

    /**
     * 获取组件, 组件尚未初始化时进行懒加载初始化
     */
    static ComponentBase initComponent(String componentName) {
        // An empty id returns null before the component manager is touched.
        if (ProtocolUtils.isEmpty(componentName)) {
            return null;
        }

        // Unlocked fast path. A component is registered before its onInit runs, so the instance
        // returned here can still be in the middle of initialization on another thread.
        ComponentBase cmpBase = getInitComponent(componentName);
        if (cmpBase != null) {
            return cmpBase;
        }

        List<ComponentEntry> mComponentEntries = AppFactory.instance().getComponentEntries();
        if (LazyInitUtils.isListEmpty(mComponentEntries)) {
            return null;
        }

        // Linear scan in list order: the first entry whose namespace/name id equals the request is
        // initialized, and no match returns null.
        for (ComponentEntry componentEntry : mComponentEntries) {
            if (componentName.equals(ProtocolUtils.getComId(componentEntry.mNamespace, componentEntry.mName))) {
                return initComponent(componentEntry);
            }
        }
        return null;
    }

    /**
     * Casts the "cmp" protocol to ComponentManager and asks it for the instance stored under
     * comId; callers treat null as "not yet initialized".
     */
    private static ComponentBase getInitComponent(String comId) {
        ComponentManager componentManager = (ComponentManager) AppFactory.instance().
                getProtocolManager().getProtocol("cmp");
        return componentManager.getComponentWithoutInit(comId);
    }

    /**
     * 初始化组件配置,需要检查组件是否被其他线程初始化好
     */
    private static ComponentBase initComponent(ComponentEntry componentEntry) {
        if (componentEntry == null) {
            Logger.w(TAG, "传入的ComponentEntry 为空, 没有需要懒加载的组件.");
            return null;
        }
        // Locking on the entry makes concurrent lazy inits of one component take turns, while
        // different components can initialize in parallel. The recheck below returns the instance
        // that a thread which held the lock earlier has already registered.
        synchronized (componentEntry) {

            final String comId = ProtocolUtils.getComId(componentEntry.mNamespace, componentEntry.mName);
            ComponentBase componentBase = getInitComponent(comId);
            if (componentBase != null) {
                return componentBase;
            }
            Logger.i(TAG, "触发组件懒加载, 组件id : " + comId);

            // The instance is created before the config check, so with a null config the new
            // object is dropped and null is returned.
            final ComponentBase component = getLazyComponent(componentEntry);
            final AppFactoryConfig config = AppFactory.instance().getApfConfig();
            if (config == null) {
                Logger.w(TAG, "获取到的ApfConfig 为null, 终止组件懒加载模块.");
                return null;
            }

            // A null instance skips all init and is returned as null.
            if (component != null) {
                // On the main thread, init runs inline, because posting to the UI handler and then
                // waiting would block the very looper that the posted task needs.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    initComponent(comId, component, config);
                } else {
                    long initBegin = System.currentTimeMillis();
                    // Count of 1, released by the posted task once the whole init sequence has
                    // returned.
                    final CountDownLatch countDown = new CountDownLatch(1);
                    AppFactory.instance().getIApfApplication().getUiHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            long startInitTime = System.currentTimeMillis();
                            initComponent(comId, component, config);
                            String logInfo = comId + " 在主线程初始化完毕，耗时：" + (System.currentTimeMillis() - startInitTime);
                            countDown.countDown();
                        }
                    });
                    try {
                        // Waits at most 3000 ms and ignores the result. After a timeout or an
                        // interrupt, the component is returned while the main thread may still be
                        // initializing it, and the entry lock is held for the whole wait.
                        countDown.await(3000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        Logger.w(TAG, "catch InterruptedException : " + e.getMessage());
                    }
                    String logInfo = comId + " 回到工作线程，本次初始化共耗时：" + (System.currentTimeMillis() - initBegin);
                }
            }
            String logInfo = "组件懒加载完成, 组件id : " + comId;
            return component;
        }
    }

    /**
     * Builds the instance from mEntryClass through PrivateMethodForAppFactory; a null result makes
     * the caller skip initialization.
     */
    private static ComponentBase getLazyComponent(ComponentEntry componentEntry) {
        return new PrivateMethodForAppFactory().getComponentInstance(componentEntry.mEntryClass);
    }

    /**
     * 在当前线程完成组件的初始化流程
     */
    private static void initComponent(String comId, ComponentBase component, AppFactoryConfig config) {

        // Context and id are set first because every hook below reads component.getId().
        component.setContext(AppFactory.instance().getApplicationContext());
        component.setId(comId);
        // 在 afterInit 之前将初始化中的组件注册进入组件管理器
        registerLazyComponent(comId, component);

        component.setPropertySource(AppFactory.instance().getConfigManager().getComponentConfigBean(comId));
        // Start time for the onInit statistic. The measured span covers scheduling of
        // beforeInitByAsync, onInit itself and scheduling of initWithBlock.
        String onInitBegin = System.currentTimeMillis() + "";

        // The hook is only scheduled here, so beforeInitByAsyn may run before, during or after
        // onInit.
        beforeInitByAsync(config, component);

        component.onInit();

        // Block init is opt-in per component and, like the hooks, only queued here.
        if (component.enableInitWithBlock()) {
            initWithBlock(config, component);
        }

        saveOnInitStatics(comId, onInitBegin);
        // Separate start time so the afterInit statistic excludes the onInit phase.
        String afterInitBegin = System.currentTimeMillis() + "";

        component.afterInit();

        saveAfterInitStatics(comId, afterInitBegin);
        // Queued after afterInit returns, followed by the login event, so any queued async work
        // can start only after afterInit has returned.
        afterInitByAsync(config, component);
        dealWithLoginEvent(config, component);
    }

    /**
     * The boolean result of registration is ignored by the caller.
     */
    private static boolean registerLazyComponent(String comId, ComponentBase component) {
        ComponentManager componentManager = (ComponentManager) AppFactory.instance().
                getProtocolManager().getProtocol("cmp");
        return componentManager.registerLazyComponent(comId, component);
    }

    private static void saveAfterInitStatics(String comId, String afterInitBegin) {

        // Statistics are recorded only while ComponentManager.isInitFinished is false.
        if (comId == null || afterInitBegin == null || ComponentManager.isInitFinished) {
            return;
        }

        // getPerInfo combines the step name, id and start time into the record that DataCollection
        // stores under "appFactoryPerformance".
        afterInitBegin = ProtocolUtils.getPerInfo(
                "afterInit", comId, false, afterInitBegin);
        //agent 的数据统计存储
        DataCollection.stopMethodTracing(AppFactory.instance().getApplicationContext(),
                "appFactoryPerformance", "afterInit", afterInitBegin);
    }

    private static void saveOnInitStatics(String comId, String onInitBegin) {

        if (comId == null || onInitBegin == null || ComponentManager.isInitFinished) {
            return;
        }
        onInitBegin = ProtocolUtils.getPerInfo("onInit", comId, false, onInitBegin);
        //agent 的数据统计存储
        DataCollection.stopMethodTracing(AppFactory.instance().getApplicationContext(),
                "appFactoryPerformance", "onInit", onInitBegin);
    }

    private static void afterInitByAsync(AppFactoryConfig config, final ComponentBase component) {
        if (config == null || component == null) {
            return;
        }
        String comId = component.getId();

        // Reflection check: the async hook is queued only when the component's class overrides
        // afterInitByAsyn.
        boolean isOverrideAfterAsync = ProtocolUtils.isOverrideComponentBase(component.getClass(), "afterInitByAsyn");
        Logger.i(TAG, comId + "  afterInitByAsyn 是否有被重写 " + isOverrideAfterAsync);

        if (!isOverrideAfterAsync) {
            return;
        }

        // The catch covers only exceptions thrown while submitting to the executor; anything
        // afterInitByAsyn throws happens on the executor thread.
        try {

            Logger.i(TAG, comId + "  组件开始执行 afterInitByAsync---------begin--------");

            //异步进行初始化
            config.mTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    component.afterInitByAsyn();
                }
            });

            Logger.i(TAG, comId + "  组件开始执行 afterInitByAsync---------end--------");
        } catch (Exception e) {
            Logger.w(TAG, "afterInitByAsync error " + "the key is " + comId + " the error message is " + e.getMessage());

        }

    }

    private static void beforeInitByAsync(AppFactoryConfig config, final ComponentBase component) {
        if (config == null || component == null) {
            return;
        }
        String comId = component.getId();

        // Same override check as for afterInitByAsyn; the base implementation is never queued.
        boolean isOverrideBeforeAsync = ProtocolUtils.isOverrideComponentBase(component.getClass(), "beforeInitByAsyn");
        Logger.i(TAG, comId + "  beforeInitByAsyn 是否有被重写 " + isOverrideBeforeAsync);

        if (!isOverrideBeforeAsync) {
            return;
        }

        // Only exceptions raised by the execute call are caught and logged here.
        try {
            Logger.i(TAG, comId + "  组件开始执行 beforeInitByAsyn---------begin--------");

            //异步进行初始化
            config.mTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    component.beforeInitByAsyn();
                }
            });

            Logger.i(TAG, comId + "  组件开始执行 beforeInitByAsyn---------end--------");
        } catch (Exception e) {

            Logger.w(TAG, "beforeInitialize error " + "the key is " + comId + " the error message is " + e.getMessage());

        }

    }

    /**
     * Acquires an initial-task slot index for this component id. It is released in the task's
     * finally, or in the catch when submission throws.
     */
    private static void initWithBlock(final AppFactoryConfig config, final ComponentBase component) {
        //组件初始化接口
        final int index = AppFactory.instance().acquireInitialTaskSep(component.getId());
        if (config == null || component == null) {
            return;
        }
        String comId = component.getId();

        try {

            Logger.i(TAG, comId + "  组件开始执行 initWithBlock---------begin--------");

            //异步进行初始化
            config.mTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The finally releases the slot even when the component's initWithBlock
                    // throws.
                    try {
                        component.initWithBlock();
                    } finally {
                        // The slot is released when initWithBlock finishes.
                        AppFactory.instance().releaseInitailTaskSep(index);
                    }
                }
            });

            Logger.i(TAG, comId + "  组件开始执行 initWithBlock---------end--------");
        } catch (Exception e) {

            Logger.w(TAG, "initWithBlock error " + "the key is " + comId + " the error message is " + e.getMessage());

            // The task was not queued, so the slot is released here.
            AppFactory.instance().releaseInitailTaskSep(index);
        }
    }

    /**
     * Queues loginInEvent on the executor when a user is logged in at init time and the component
     * has not yet received it.
     */
    private static void dealWithLoginEvent(AppFactoryConfig config, final ComponentBase component) {
        if (config == null || component == null) {
            return;
        }

        if (MemberWrapper.instance().isLogin()) {
            // Early skip on the calling thread, so nothing is queued for a component already
            // marked.
            if (component.isStateExist(STATE_APF_IS_LOGIN_CALLED)) {
                Logger.i(TAG, "组件已执行过loginEvent()");
                return;
            }

            final ComponentManager componentManager = (ComponentManager) AppFactory.instance().
                    getProtocolManager().getProtocol("cmp");
            //如果登录成功了, 把登录参数组装传递给组件
            final MapScriptable param = componentManager.getLoginEventParam();
            final String comId = component.getId();
            try {
                Logger.i(TAG, comId + "  组件开始执行 loginEvent---------begin--------");
                //异步执行 loginEvent
                config.mTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Both conditions are checked again inside the task, because login state
                        // and the marker can change between queuing and running.
                        if (!MemberWrapper.instance().isLogin()) {
                            Logger.i(TAG, "用户还未登录，不用执行loginEvent()");
                            return;
                        }

                        if (component.isStateExist(STATE_APF_IS_LOGIN_CALLED)) {
                            Logger.i(TAG, "组件已执行过loginEvent()");
                            return;
                        }

                        component.loginInEvent(param);
                        // The marker is added only after loginInEvent returns, so if it throws,
                        // the component stays unmarked and a later call would deliver the event
                        // again.
                        component.addState(STATE_APF_IS_LOGIN_CALLED);
                    }
                });
                Logger.i(TAG, comId + "  组件开始执行 loginEvent---------end--------");
            } catch (Exception e) {
                Logger.w(TAG, "loginEvent error " + "the key is " + comId + " the error message is " + e.getMessage());
            }
        } else {
            Logger.i(TAG, "用户还未登录，不用执行loginEvent()");
        }
    }

}
