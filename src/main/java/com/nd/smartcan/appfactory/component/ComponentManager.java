/*
 * Holds the app's components in two maps, normal and lazy, runs their lifecycle, and routes named
 * events to the component methods registered for them. initialize sets each component's context,
 * id and config before calling onInit. It also queues the optional beforeInitByAsyn and
 * initWithBlock work on the configured executor. afterBuild first auto-registers the events
 * declared by component entries, then runs afterInit and queues afterInitByAsyn. Registrations
 * live in mEventBus as one list per event name, and distributionEvent walks a copy of that list,
 * running each handler inline or on the executor. Four special event names skip the bus and go to
 * every component, and page requests go to the component named by the URI's plugin.
 */
package com.nd.smartcan.appfactory.component;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.nd.android.exception.ExcLevel;
import com.nd.android.exception.IntroPresenterImpl;
import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.lazyInit.LazyInitUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ExceptionUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.event.IEventCenterManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Serves as both the resource protocol used for page lookups and the event center, which is why
 * getEventCenterManager returns this same instance.
 */
public final class ComponentManager implements IResourceProtocol, IEventCenterManager {
    private static final String TAG = ComponentManager.class.getSimpleName();
    /**
     * Marker state put on a component after loginInEvent runs and taken off after logOutEvent, so
     * a lazy component is not sent the login callback twice.
     */
    private static final String STATE_APF_IS_LOGIN_CALLED = "{apf_is_login_called}";
    private static final String KEY_UC_COMPONENT = "com.nd.sdp.uc_component";
    /**
     * While false, distributionEvent works out whether it runs on the main thread and sends
     * startup tracing only for dispatches made on the UI thread.
     */
    public static boolean isInitFinished;
    private static final String TRIGGER_EVENT_ASYNC = "triggerEventAsync";
    private AppFactoryConfig configuration;
    /**
     * Normal components by id, filled by registerComponent and guarded by locking on the map
     * itself.
     */
    private Map<String, ComponentBase> mComponents = null;
    /**
     * Cached ordered list of normal keys, built once by getNormalComKey and returned as is
     * afterwards, so normal components registered later are not in it.
     */
    private List<String> mNormalKeys = null;
    /**
     * Lazy components by id, filled by registerLazyComponent, kept apart from normal keys but
     * included in getAllComKey.
     */
    private Map<String, ComponentBase> mLazyComponents = null;
    //需要支持并发，否则会出现异常. 已经通过使用synchorized关键字解决
    private Map<String, LinkedList<EventInfo>> mEventBus = new HashMap<String, LinkedList<EventInfo>>();
    /**
     * Last parameter seen for the adapter login special event, stored before the lazy-component
     * skip check so it updates even when a component is skipped.
     */
    private MapScriptable loginEventParam;

    public MapScriptable getLoginEventParam() {
        return loginEventParam;
    }

    /**
     * 构造函数.
     *
     * @param configuration 配置信息
     */
    public ComponentManager(AppFactoryConfig configuration) {
        // Both maps are created here so registration can be called right after construction, while
        // the key cache stays null until first requested.
        mComponents = new HashMap<String, ComponentBase>();
        mLazyComponents = new HashMap<String, ComponentBase>();
        this.configuration = configuration;
    }

    /**
     * Components registered for "event_app_language_changed" only get their config reapplied,
     * while every other normal or lazy key goes through full initialize again. Example: keys [a,
     * b, c] with only a registered, so setPropertySource(a) runs and initialize([b, c]) follows.
     * newKeyList is a copy, so removing ids never touches the list getAllComKey returned.
     */
    public void reset() {
        List<String> keyList = getAllComKey();
        List<String> newKeyList = new ArrayList<String>();
        newKeyList.addAll(keyList);
        if (mEventBus != null && !mEventBus.isEmpty()) {
            List<EventInfo> list = mEventBus.get("event_app_language_changed");
            if (list != null && !list.isEmpty()) {
                for (EventInfo info : list) {
                    String componentId = info.componentId;
                    String message = "reset, componentId = " + componentId;
                    if (keyList.contains(componentId)) {
                        // Call the onResourceChanged method of component
                        setPropertySource(componentId);
                        newKeyList.remove(componentId);
                    }
                }
            }
        }
        //reset other components which listening config and language changed
        initialize(newKeyList);
    }

    /**
     * Fetches the component through getComponent, which can fall back to LazyInitUtils, and pushes
     * the current config bean to it. Any exception is swallowed so one failing component does not
     * stop the reset loop.
     */
    private void setPropertySource(String componentId) {
        ComponentBase component = getComponent(componentId);
        if (component != null) {
            try {
                component.setPropertySource(AppFactory.instance().getConfigManager().getComponentConfigBean(componentId));
            } catch (Exception e) {
                String msg = "reset error the key is " + componentId + " the error message is " + e.getMessage();
            }
        }
    }

    /**
     * 初始化组件管理.
     *
     * <br>初始化时会调用各个组件相应的初始化流程.
     */
    public void initialize() {
        // Uses the cached normal key order, which puts the UC component first when present. When
        // there are no normal components the list is null and nothing runs.
        List<String> list = getNormalComKey();
        if (list != null) {
            initialize(list);
        }
    }

    /**
     * 调用各个组件相应的初始化流程.
     *
     * <br>仅初始化指定列表中的组件,并且调用各个组件的beforeInitByAsyn方法
     *
     * @param list 组件列表
     */
    public void initialize(List<String> list) {
        // beforeInitialize runs before the loop, so each overridden beforeInitByAsyn is queued on
        // the executor before any onInit runs. It may therefore still be running while onInit
        // executes. Context, id and property source are set before onInit so onInit can read them.
        // The time measured covers onInit, the initWithBlock hand-off and the tracing call. If it
        // goes past IntroPresenterImpl.getSlowInitMillis(), a warning with code 1005 is uploaded.
        // An exception from one component is uploaded with code 1000 and the loop moves on to the
        // next key.
        Map<String, Object> exMap = new HashMap<>();
        exMap.put("module", "appfactory");
        beforeInitialize(list);
        String message = null;
        long begin;
        for (String key : list) {
            try {
                ComponentBase component = this.getComponent(key);

                if (component != null) {
                    component.setContext(configuration.getContext());
                    component.setId(key);
                    component.setPropertySource(AppFactory.instance().getConfigManager().getComponentConfigBean(key));
                    message = key + "  组件开始执行 onInit---------begin--------";
                    begin = System.currentTimeMillis();
                    String sbDate = begin + "";
                    component.onInit();
                    // The blocking part is only queued on the executor after onInit has returned;
                    // it is not awaited here.
                    if (component.enableInitWithBlock()) {
                        initWithBlock(key);
                    }
                    DataCollection.stopMethodTracing(configuration.getContext(),
                            "appFactoryPerformance", "onInit",
                            ProtocolUtils.getPerInfo("onInit",
                                    component.getId(), false, sbDate));
                    long endTime = System.currentTimeMillis();
                    long time = endTime - begin;
                    message = key + "  组件执行时间 onInit end " + time + "ms";
                    if (time > IntroPresenterImpl.getSlowInitMillis()) {
                        ExceptionUtils.uploadException(
                                "maincomponentgradle",
                                1005,
                                new Exception(),
                                ExcLevel.WARN, null, exMap);
                    }
                }
            } catch (Exception e) {
                String msg = "initialize error the key is " + key + " the error message is " + e.getMessage();
                ExceptionUtils.uploadException("maincomponentgradle", 1000, e, ExcLevel.ERROR, null, exMap);
            }
        }
    }

    /**
     * Takes a task id from AppFactory for this key before queuing, and gives it back once the task
     * ends. The release comes after the catch, so it happens whether initWithBlock finishes or
     * throws an Exception. The component is fetched again inside the task by key, not captured
     * from the caller.
     */
    private void initWithBlock(final String key) {
        final int id = AppFactory.instance().acquireInitialTaskSep(key);
        configuration.mTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ComponentBase component = getComponent(key);
                    if (component != null) {
                        component.initWithBlock();
                    }
                    String msg = key + "  组件开始执行 initWithBlock---------end--------";
                } catch (Exception e) {
                    String msg = "initWithBlock error the key is " + key + " the error message is " + e.getMessage();
                }
                AppFactory.instance().releaseInitailTaskSep(id);
            }
        });
    }

    /**
     * Queues a task only when the component's class overrides beforeInitByAsyn, as checked by
     * ProtocolUtils.isOverrideComponentBase, so components keeping the base method add no executor
     * work. A null list returns at once, and keys without a component are skipped.
     */
    private void beforeInitialize(List<String> list) {
        if (list == null) {
            return;
        }
        for (final String key : list) {
            try {
                final ComponentBase component = getComponent(key);

                if (component == null) {
                    continue;
                }

                boolean isOverReWrite = ProtocolUtils.isOverrideComponentBase(component.getClass(), "beforeInitByAsyn");

                String msg = key + "  beforeInitByAsyn 是否有被重写 " + isOverReWrite;

                if (isOverReWrite) {
                    configuration.mTaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            ComponentBase component1 = getComponent(key);
                            if (component1 != null) {
                                component1.beforeInitByAsyn();
                            }
                        }
                    });

                    msg = key + "  组件开始执行 beforeInitByAsyn---------end--------";
                }
            } catch (Exception e) {
                String msg = "beforeInitialize error the key is " + key + " the error message is " + e.getMessage();
            }
        }
    }

    /**
     * Same pattern as beforeInitialize but for afterInitByAsyn. There is no null check here, so
     * the caller must pass a non-null list; afterBuild only calls it inside its keyList null
     * check.
     */
    private void afterInitialize(List<String> list) {
        for (final String key : list) {
            try {
                String msg = key + "  组件开始执行 afterInitializeByAsyn---------begin--------";

                final ComponentBase component = getComponent(key);

                if (component == null) {
                    continue;
                }

                boolean isOverReWrite = ProtocolUtils.isOverrideComponentBase(component.getClass(), "afterInitByAsyn");

                msg = key + "  afterInitByAsyn 是否有被重写 " + isOverReWrite;

                if (isOverReWrite) {
                    configuration.mTaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            ComponentBase component1 = getComponent(key);
                            if (component1 != null) {
                                component1.afterInitByAsyn();
                            }
                        }
                    });

                    msg = key + "  组件开始执行 afterInitializeByAsyn---------end--------";
                }
            } catch (Exception e) {
                String msg = "afterInitialize error the key is " + key + " the error message is " + e.getMessage();
            }
        }
    }

    /**
     * 调用各个组件对应实例的afterInit方法.
     */
    public void afterBuild(List<ComponentEntry> list) {
        // Event declarations are taken from AppFactory.instance().getComponentEntries() and
        // registered before any afterInit runs, so afterInit can already trigger those events.
        // afterInit runs inline over the normal keys in cached order. A call slower than the
        // threshold uploads code 1006, and an exception uploads code 1001. afterInitialize queues
        // the async after-hooks only once every afterInit call has returned.
        Map<String, Object> exMap = new HashMap<>();
        exMap.put("module", "appfactory");
        autoRegisterEvent(AppFactory.instance().getComponentEntries());
        List<String> keyList = getNormalComKey();
        String message = null;
        long begin = 0;
        if (keyList != null) {
            for (String key : keyList) {
                try {
                    ComponentBase component = this.getComponent(key);

                    if (component != null) {
                        message = key + "  组件开始执行 afterInit---------begin--------";
                        String sbDate = System.currentTimeMillis() + "";
                        begin = System.currentTimeMillis();
                        component.afterInit();
                        DataCollection
                                .stopMethodTracing(configuration.getContext(),
                                        "appFactoryPerformance", "afterInit",
                                        ProtocolUtils.getPerInfo("afterInit",
                                                component.getId(), false,
                                                sbDate));
                        long endTime = System.currentTimeMillis();
                        long time = endTime - begin;
                        message = key + "  组件执行时间 afterInit end " + time + "ms";
                        if (time > IntroPresenterImpl.getSlowInitMillis()) {
                            ExceptionUtils.uploadException("maincomponentgradle", 1006,
                                    new Exception(),
                                    ExcLevel.WARN, null, exMap);
                        }
                    }
                } catch (Exception e) {
                    String msg = "afterBuild error the key is " + key + " the error message is " + e.getMessage();
                    ExceptionUtils.uploadException("maincomponentgradle", 1001, e, ExcLevel.ERROR, null, exMap);
                }
            }
            afterInitialize(keyList);
        }
    }

    /**
     * 注册一个构造好的组件.
     *
     * <br>已存在相同组件 返回false
     *
     * @param key       组件名
     * @param component 对应实例
     */
    public boolean registerComponent(String key, ComponentBase component) {
        // The first registration for a key wins, and later calls with the same key return false
        // and keep the earlier instance. A key that is also in the lazy map is still accepted
        // here, and getComponentWithoutInit then prefers the normal one.
        if (this.mComponents.containsKey(key)) {
            return false;
        }
        synchronized (this.mComponents) {
            this.mComponents.put(key, component);
            return true;
        }
    }

    /**
     * 注册一个构造好的组件.
     *
     * <br>已存在相同组件 返回false
     *
     * @param key       组件名
     * @param component 对应实例
     */
    public boolean registerLazyComponent(String key, ComponentBase component) {
        // Same first-wins rule as registerComponent, applied to the lazy map.
        if (this.mLazyComponents.containsKey(key)) {
            return false;
        }
        synchronized (this.mLazyComponents) {
            this.mLazyComponents.put(key, component);
            return true;
        }
    }

    /**
     * Goes through getComponent, so a key found only by LazyInitUtils counts as registered when
     * initComponent returns non-null, and that call is made here.
     */
    public boolean haveRegister(String key) {
        ComponentBase componentBase = this.getComponent(key);
        if (componentBase != null) {
            return true;
        }
        return false;
    }

    /**
     * Lookup order is normal map, then the "main_component" id mapped to the demo main_component
     * key in the normal map, then the lazy map, then the same mapping in the lazy map. Returns
     * null when none match and never calls LazyInitUtils.
     */
    public ComponentBase getComponentWithoutInit(String key) {
        if (this.mComponents.containsKey(key)) {
            return this.mComponents.get(key);
        }

        if ("com.nd.smartcan.appfactory.main_component".equals(key)
                && this.mComponents.containsKey("com.nd.smartcan.appfactory.demo.main_component")) {
            return this.mComponents.get("com.nd.smartcan.appfactory.demo.main_component");
        }

        if (mLazyComponents.containsKey(key)) {
            return this.mLazyComponents.get(key);
        }

        if ("com.nd.smartcan.appfactory.main_component".equals(key)
                && this.mLazyComponents.containsKey("com.nd.smartcan.appfactory.demo.main_component")) {
            return this.mLazyComponents.get("com.nd.smartcan.appfactory.demo.main_component");
        }

        return null;
    }

    /**
     * 获取某组件实例.
     *
     * @param key 组件名
     * @return 组件实例
     */
    public ComponentBase getComponent(String key) {
        // Falls back to LazyInitUtils.initComponent only when neither map holds the key and
        // LazyInitUtils.isComponentExists reports it.
        ComponentBase componentBase = getComponentWithoutInit(key);
        if (componentBase != null) {
            return componentBase;
        }
        if (LazyInitUtils.isComponentExists(key)) {
            return LazyInitUtils.initComponent(key);
        }
        return null;
    }

    /**
     * 注册按名字接收事件并进行回调的处理过程.
     *
     * @param context                上下文
     * @param event                  事件名
     * @param componentId            接收事件的组件
     * @param handlerEventDealMethod 该组件处理事件的方法
     */
    public void registerEvent(Context context, String event, String componentId,
                              String handlerEventDealMethod) {
        // Defaults to a sync registration, which is appended to the end of the event's handler
        // list.
        registerEvent(context, event, componentId, handlerEventDealMethod, true);
    }

    /**
     * Empty event, component id or method name makes the call do nothing. The map lock is held
     * only to get or create the event's list, and the insertion then locks that list, so
     * registrations for different events do not block each other. Sync registrations go to the end
     * and async ones to the front. Example: A sync, then B async, then C async gives [C, B, A].
     * Duplicates are not checked, so the same pair registered twice is dispatched twice.
     */
    public void registerEvent(Context context, String event,
                              String componentId, String handlerEventDealWithMethodName,
                              boolean isSyncRegister) {
        if (TextUtils.isEmpty(event) || TextUtils.isEmpty(componentId)
                || TextUtils.isEmpty(handlerEventDealWithMethodName)) {
            String message = "registerEvent param invalid event is " + event
                    + " componentId is " + componentId + " responseMethodName is "
                    + handlerEventDealWithMethodName;
            return;
        }
        LinkedList<EventInfo> synchronizedList = null;
        synchronized (this.mEventBus) {
            synchronizedList = this.mEventBus.get(event);
            if (null == synchronizedList) {
                synchronizedList = new LinkedList<>();
                this.mEventBus.put(event, synchronizedList);
            }
        }
        synchronized (synchronizedList) {
            EventInfo eventInfo = new EventInfo(componentId,
                    handlerEventDealWithMethodName, isSyncRegister);
            if (isSyncRegister) {
                synchronizedList.addLast(eventInfo);
            } else {
                synchronizedList.addFirst(eventInfo);
            }
            String message = "registerEvent  event is " + event
                    + " componentId is " + componentId + " responseMethodName is "
                    + handlerEventDealWithMethodName;
        }
    }

    /**
     * 注销按名字接收事件的处理过程.
     *
     * @param context                上下文
     * @param event                  事件名
     * @param componentId            接收事件的组件
     * @param handlerEventDealMethod 该组件处理事件的方法
     */
    public void unRegisterEvent(Context context, String event, String componentId,
                                String handlerEventDealMethod, boolean isSyncRegister) {
        // Matches component id and method name without regard to case and removes only the first
        // match. isSyncRegister plays no part in matching. An event whose list becomes empty keeps
        // its empty entry in mEventBus.
        if (TextUtils.isEmpty(event) || TextUtils.isEmpty(componentId)
                || TextUtils.isEmpty(handlerEventDealMethod)) {
            String message = "unRegisterEvent param invalid event is " + event
                    + " componentId is " + componentId + " responseMethodName is "
                    + handlerEventDealMethod;
            return;
        }
        LinkedList<EventInfo> synchronizedList = null;
        synchronized (this.mEventBus) {
            synchronizedList = this.mEventBus.get(event);
            if (null == synchronizedList) {
                return;
            }
        }
        synchronized (synchronizedList) {
            for (EventInfo info : synchronizedList) {
                if (null != info) {
                    if (componentId.equalsIgnoreCase(info.componentId)
                            && handlerEventDealMethod
                            .equalsIgnoreCase(info.responseMethodName)) {
                        // The break right after the remove is needed, because going on with the
                        // for-each after changing the LinkedList would throw
                        // ConcurrentModificationException.
                        synchronizedList.remove(info);
                        break;
                    }
                }
            }
            String message = "unRegisterEvent  event is " + event
                    + " componentId is " + componentId + " responseMethodName is "
                    + handlerEventDealMethod;
        }
    }

    /**
     * 获取组件列表.
     *
     * @return 组件列表
     */
    private List<String> getNormalComKey() {
        // Returns the cache when it is non-empty, otherwise builds the list from the map's key
        // set, whose order HashMap leaves unspecified. The UC component is swapped to index 0, so
        // the former first key takes its slot. Example: [x, y, uc] becomes [uc, y, x]. The cached
        // list object itself is returned, so callers must copy it before changing it, as
        // getAllComKey and reset do.
        if (mNormalKeys != null && mNormalKeys.size() > 0) {
            return mNormalKeys;
        }
        synchronized (this.mComponents) {
            if (this.mComponents == null || this.mComponents.size() <= 0) {
                return null;
            }
            List<String> keyList = new ArrayList<String>();
            Set<String> keys = this.mComponents.keySet();
            for (String key : keys) {
                keyList.add(key);
            }
            if (keyList.contains(KEY_UC_COMPONENT)) {
                int position = keyList.indexOf(KEY_UC_COMPONENT);
                if (position != 0) {
                    Collections.swap(keyList, position, 0);
                }
            }
            mNormalKeys = keyList;
            return keyList;
        }
    }

    /**
     * Builds a fresh list on every call and returns null when there are no lazy components.
     */
    private List<String> getLazyComKey() {
        synchronized (this.mLazyComponents) {
            if (this.mLazyComponents == null || this.mLazyComponents.size() <= 0) {
                return null;
            }
            List<String> keyList = new ArrayList<String>();
            Set<String> keys = this.mLazyComponents.keySet();
            for (String key : keys) {
                keyList.add(key);
            }
            return keyList;
        }
    }

    /**
     * Normal keys come first, in cached order, followed by lazy keys. The result is null only when
     * both sets are empty.
     */
    private List<String> getAllComKey() {
        List<String> comKeyList = getNormalComKey();
        List<String> lazyComKey = getLazyComKey();
        if (comKeyList != null) {
            // copy so the cached normal key list is not changed
            List<String> allKeyList = new ArrayList<String>(comKeyList);
            if (lazyComKey != null && lazyComKey.size() > 0) {
                allKeyList.addAll(lazyComKey);
            }
            return allKeyList;
        }
        if (lazyComKey != null) {
            return lazyComKey;
        }
        return null;
    }

    /**
     * Returns the property map of the entry whose namespace and name make up componentId, or null
     * when no entry matches.
     */
    private Map<String, Object> getParamMap(String componentId, List<ComponentEntry> list) {
        ComponentEntry entry = getComponentEntrty(componentId, list);
        if (entry == null) {
            return null;
        }

        return entry.mPropertyMap;
    }

    /**
     * Each entry's id is built with ProtocolUtils.getComId from its namespace and name and
     * compared exactly, with case counting. A null or empty list, or a null id, gives null.
     */
    private ComponentEntry getComponentEntrty(String id, List<ComponentEntry> list) {
        if (list == null || list.size() == 0 || id == null) {
            return null;
        }

        for (ComponentEntry entity : list) {
            String realId = ProtocolUtils.getComId(entity.mNamespace, entity.mName);
            if (id.equals(realId)) {
                return entity;
            }
        }

        return null;
    }

    /**
     * Passes importSyn = true, so async-registered handlers run on the executor while
     * sync-registered ones run inline and their results are dropped, because this method returns
     * nothing.
     */
    public void triggerEvent(Context context, String event, MapScriptable prama,
                             List<HandlerEventInfo> autoRegisterHandlerInfos) {
        distributionEvent(context, "triggerEvent", event, prama, true, autoRegisterHandlerInfos);
    }

    /**
     * 异步触发一个事件.
     *
     * @param context 上下文
     * @param event   事件名
     * @param prama   事件参数
     */
    public void triggerEventAsync(Context context, String event, MapScriptable prama,
                                  List<HandlerEventInfo> autoRegisterHandlerInfos) {
        // The "triggerEventAsync" call name is what makes distributionEvent treat the dispatch as
        // async. Every handler then goes to the executor, and special events are fanned out
        // through tasks as well.
        distributionEvent(context, TRIGGER_EVENT_ASYNC, event, prama, false, autoRegisterHandlerInfos);
    }

    /**
     * 同步触发一个事件.
     *
     * @param context 上下文
     * @param event   事件名
     * @param param   事件参数
     * @return 同步触发的结果
     */
    public MapScriptable[] triggerEventSync(Context context, String event, MapScriptable param,
                                            List<HandlerEventInfo> autoRegisterHandlerInfos) {
        // With importSyn false and a call name other than "triggerEventAsync", every handler runs
        // inline on the calling thread. The non-null results are returned in list order, or null
        // when none are non-null.
        return distributionEvent(context, "triggerEventSync", event, param, false, autoRegisterHandlerInfos);
    }

    /**
     * A handler goes to the executor when (!el.isSyn && importSyn) || isAsync holds, otherwise it
     * runs inline and its non-null result is collected. So triggerEvent runs only async-registered
     * handlers on the executor, triggerEventAsync runs all of them there, and triggerEventSync
     * runs all of them inline. Handlers run in list order, which puts async registrations first.
     * Results come only from inline handlers.
     */
    private MapScriptable[] distributionEvent(final Context context, final String importCall, final String event,
                                              final MapScriptable param, boolean importSyn,
                                              List<HandlerEventInfo> autoRegisterHandlerInfos) {
        boolean isEventIsInUiThread = false;
        //只有在启动期间发送的事件才会被统计
        if (!isInitFinished) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                String msg = "初始化期间发送的事件， evenName: " + event
                        + "该事件是在UI Thread中处理的";
                isEventIsInUiThread = true;
            } else {
                String msg = "初始化期间发送的事件， evenName: " + event
                        + "该事件是在work Thread中处理的";
                isEventIsInUiThread = false;
            }
        }

        String sbDate = System.currentTimeMillis() + "";
        final boolean isAsync = "triggerEventAsync".equals(importCall);
        // Special events never reach handlers registered on the bus under the same name. They go
        // to every component through defaultEventDealWith and always return null.
        if (isSpecialEvent(event)) {
            defaultEventDealWith(context, event, param, isAsync);
            if (!isInitFinished && isEventIsInUiThread) {
                addToStatics(context, event, null, sbDate);
            }
            return null;
        }
        // An event with no list, or an empty one, returns null after the optional startup trace.
        LinkedList<EventInfo> linkedList = mEventBus.get(event);
        if (linkedList == null || linkedList.size() == 0) {
            String msg = importCall + " not find the have register component the event is " + event;
            if (!isInitFinished && isEventIsInUiThread) {
                addToStatics(context, event, null, sbDate);
            }
            return null;
        }
        List<EventInfo> els = null;
        synchronized (linkedList) {
            //做个拷贝防止并发导致奔溃
            els = new LinkedList<EventInfo>(Arrays.asList(new EventInfo[linkedList.size()]));
            Collections.copy(els, linkedList);
        }
        final int size = els.size();
        List<MapScriptable> resutList = new ArrayList<MapScriptable>();
        Long begin = 0L;
        long end = 0;
        // Waiting happens only for an async dispatch whose param ProtocolUtils.isWaitDown accepts;
        // otherwise the method returns while executor tasks may still run.
        boolean isAsyncTogether = ProtocolUtils.isWaitDown(param) && isAsync;
        // Each handler counts down exactly once: when skipped as already handled, when its
        // component is missing, before its inline call, or in the executor task's finally. So
        // await returns once every queued task has ended.
        final CountDownLatch latch = new CountDownLatch(size);
        for (final EventInfo el : els) {
            // LazyInitUtils.initComponent is called for every handler, including those skipped
            // just below.
            LazyInitUtils.initComponent(el.componentId);
            //如果已经在注册的时候触发了，此处就跳过了
            if (this.isHandlerEvent(el, autoRegisterHandlerInfos)) {
                latch.countDown();
                continue;
            }
            boolean isOk = !el.isSyn && importSyn || isAsync;
            final String key = el.componentId;
            final ComponentBase component = getComponent(key);
            final String reflectName = el.responseMethodName;
            if (component == null) {
                latch.countDown();
                String msg = importCall + " not find the component the key is " + key;
                continue;
            }
            if (isOk) {
                configuration.mTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            sendEvent(context, key, component, reflectName, param, event, importCall + " from Thread ");
                        } finally {
                            latch.countDown();
                        }
                    }
                });
            } else {
                latch.countDown();
                // begin marks the first inline handler and never moves afterwards. end is set by
                // each inline "uc_on_login_success" handler, so after the loop it is the time from
                // the first inline handler to the end of the last login handler.
                if (begin == 0) {
                    begin = System.currentTimeMillis();
                }
                String sbDate1 = System.currentTimeMillis() + "";
                MapScriptable result = sendEvent(context, key, component, reflectName, param, event, importCall);
                if (!isInitFinished && isEventIsInUiThread) {
                    DataCollection.stopMethodTracing(context, "appFactoryPerformance",
                            "sync_event_when_init", ProtocolUtils.getPerInfo(event, component.getId(), false, sbDate1));
                }

                if ("uc_on_login_success".equals(event)) {
                    DataCollection.stopMethodTracing(context, "appFactoryPerformance",
                            "loginInEvent", ProtocolUtils.getPerInfo("loginInEvent", component.getId(), false, sbDate1));
                    end = System.currentTimeMillis() - begin;
                }

                if (result != null) {
                    resutList.add(result);
                }
            }
        }
        // An interrupt while waiting is caught and dispatch carries on, so the method can return
        // before all tasks finish.
        if (isAsyncTogether) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                String msg = "distributionEvent--------" + event + "---------------------" + e.getMessage();
            }
        }
        if (end > 0) {
            DataCollection.stopMethodTracing(context, "appFactoryPerformance",
                    "app_life_timeend_business_com_all_login", end + "");
        }
        // Both branches trace the same way, so an empty result list differs only in returning null
        // instead of an array.
        if (resutList.size() == 0) {
            if (!isInitFinished && isEventIsInUiThread) {
                addToStatics(context, event, els, sbDate);
            }
            return null;
        }
        if (!isInitFinished && isEventIsInUiThread) {
            addToStatics(context, event, els, sbDate);
        }
        return resutList.toArray(new MapScriptable[]{});
    }

    /**
     * True when the caller's list has an entry with the same component id and method name,
     * compared without regard to case. Those handlers were already fired elsewhere, so
     * distributionEvent skips them. A null info or an empty list gives false.
     */
    private boolean isHandlerEvent(EventInfo info,
                                   List<HandlerEventInfo> autoRegisterHandlerInfos) {
        if (info == null || autoRegisterHandlerInfos == null
                || autoRegisterHandlerInfos.isEmpty()) {
            return false;
        }
        for (HandlerEventInfo handlerEventInfo : autoRegisterHandlerInfos) {
            if (handlerEventInfo.getWantReristerId().equalsIgnoreCase(info.componentId)
                    && handlerEventInfo.getHandlerEventDealWithMethod()
                    .equalsIgnoreCase(info.responseMethodName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * receiveEvent is called twice on the component. The first call gets an SmcContext carrying
     * the component id and event name, and the second gets the plain context. The first result is
     * returned when it is non-null, otherwise the second. Exceptions are swallowed: if the first
     * call throws, the second is skipped and null comes back, and if only the second throws, the
     * first result is still returned.
     */
    private MapScriptable sendEvent(Context context, String key, ComponentBase component, String reflectName,
                                    MapScriptable param, String event, String importCall) {
        MapScriptable result = null;
        MapScriptable otherResult = null;
        try {
            long begin = System.currentTimeMillis();
            SmcContext smcContext = new SmcContext(context);
            smcContext.setComponentId(key);
            smcContext.setEventName(event);
            otherResult = component.receiveEvent(smcContext, reflectName, param);
            result = component.receiveEvent(context,
                    reflectName, param);
            long end = System.currentTimeMillis();
            long time = end - begin;
            String message = "结束派发一个事件,响应组件是 key= " + key + "反射的函数是 " + reflectName
                    + " 返回结果是否为null " + (result == null) + "---耗时---" + time;
        } catch (Exception e) {
            String msg = importCall + "receiveEvent error the key is " + key + " event is " + event
                    + " the error message is " + e.getMessage();
        }
        if (otherResult != null) {
            return otherResult;
        }
        return result;
    }

    /**
     * Registers each declared handler with its own sync flag, so its place in the event list
     * follows the same front-or-back rule as registerEvent. The whole loop sits in one try, so an
     * exception on any entry stops registration of all the entries after it.
     */
    private void autoRegisterEvent(List<ComponentEntry> list) {
        try {
            if (list == null || list.size() == 0) {
                return;
            }

            for (ComponentEntry componentEntry : list) {
                List<HandlerEventInfo> handlerEventInfos = componentEntry.mHandlerEventInfo;
                if (handlerEventInfos == null || handlerEventInfos.size() <= 0) {
                    continue;
                }
                for (HandlerEventInfo info : handlerEventInfos) {
                    String message = "autoRegisterEvent " + info.toString();
                    registerEvent(configuration.getContext(), info.getmWantReristerEventName(),
                            info.getWantReristerId(), info.getHandlerEventDealWithMethod(), info.isSyncRegister());
                }
            }
        } catch (Exception e) {
            String message = "autoRegisterEvent error " + e.getMessage();
        }
    }

    /**
     * Exactly four fixed event names count as special, and only these go to every component
     * through defaultEventDealWith.
     */
    private boolean isSpecialEvent(String event) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(event) || "KEY_ADAPTER_LONIN_EVENT".equals(event)
                || "KEY_ADAPTER_LONIN_OUT_EVENT".equals(event)
                || "event_system_home_on_click".equals(event)) {
            return true;
        }

        return false;
    }

    /**
     * Maps each special event to its component callback. For login, normal components always get
     * loginInEvent, and the state marker is set afterwards. Logout clears the marker, so a lazy
     * component gets the next login again. Only onSwitchAppAsync has its exceptions caught here,
     * while the other callbacks pass them up to defaultEventDealWith.
     */
    private void dealWithSpecialEvent(Context context, final MapScriptable param, final String eventName,
                                      final ComponentBase component, final String key) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(eventName)) {
            component.onNetWorkChange(param);
        } else if ("KEY_ADAPTER_LONIN_EVENT".equals(eventName)) {
            loginEventParam = param;
            // lazy components that already received the login callback are skipped
            if (this.mLazyComponents != null && this.mLazyComponents.containsValue(component) && component.isStateExist(STATE_APF_IS_LOGIN_CALLED)) {
                return;
            }

            component.loginInEvent(param);
            component.addState(STATE_APF_IS_LOGIN_CALLED);
        } else if ("KEY_ADAPTER_LONIN_OUT_EVENT".equals(eventName)) {
            component.logOutEvent(param);
            component.removeState(STATE_APF_IS_LOGIN_CALLED);
        } else if ("event_system_home_on_click".equals(eventName)) {
            try {
                component.onSwitchAppAsync(context, param);
            } catch (Exception e) {
                String msg = "onSwitchAppAsync 出现异常 当前id是 " + key + " 异常信息是" + e.getMessage();
            }
        }
    }

    /**
     * 默认事件处理.
     *
     * @param isAsyncDistributionEvent 是否是异步
     */
    private void defaultEventDealWith(final Context context, final String event, final MapScriptable param, final boolean isAsyncDistributionEvent) {
        // Works over every normal and lazy key. In async mode each present component gets its own
        // executor task, and a missing component counts down the latch at once. The caller blocks
        // only when isWaitDown accepts the param. In sync mode the components are called inline in
        // key order, and an exception from one stops the rest and propagates out of the trigger
        // method.
        if (!isSpecialEvent(event)) {
            return;
        }

        final List<String> listKeys = getAllComKey();
        if (listKeys == null || listKeys.size() <= 0) {
            return;
        }

        if (isAsyncDistributionEvent) {
            final boolean isWaitDown = ProtocolUtils.isWaitDown(param);
            final CountDownLatch latch = new CountDownLatch(listKeys.size());
            for (final String key : listKeys) {
                final ComponentBase component = getComponent(key);
                if (component == null) {
                    latch.countDown();
                    continue;
                }

                configuration.mTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            long begin = System.currentTimeMillis();
                            dealWithSpecialEvent(context, param, event, component, key);
                            long end = System.currentTimeMillis();
                            long time = end - begin;
                            String message = key + " 组件处理事件-- " + event + " ---耗时--- " + time;
                        } catch (Exception e) {
                            String msg = "dealWithSpecialEvent--------" + event;
                        } finally {
                            latch.countDown();
                        }
                    }
                });
            }

            if (isWaitDown) {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    String msg = "dealWithSpecialEvent--------" + event + "---------------------" + e.getMessage();
                }
            }
        } else {
            for (String key : listKeys) {
                ComponentBase component = getComponent(key);
                if (component != null) {
                    dealWithSpecialEvent(context, param, event, component, key);
                }
            }
        }
    }

    /**
     * 增加到启动统计信息中去.
     */
    private void addToStatics(Context context, String importEventName, List<EventInfo> els, String begin) {
        // The traced value is the event name followed by each receiving component id, with CRLF
        // after each. A null list gives a fixed "no receiver" message instead. begin is the
        // dispatch start time as a string and goes into ProtocolUtils.getPerInfo.
        String value = importEventName + "\r\n";
        if (els == null) {
            value = "没有发现接收事件组件，事件名称是: " + importEventName;
        } else {
            for (EventInfo eventInfo : els) {
                value += eventInfo.componentId + "\r\n";
            }
        }

        DataCollection.stopMethodTracing(context, "appFactoryPerformance",
                "trigger_event_when_init", ProtocolUtils.getPerInfo("trigger_event_when_init", value, false, begin));
    }

    /**
     * 释放组件合并后的所有资源.
     */
    @Override
    public void onDestroy() {
        // Every component gets onDestroy, and an exception from one is swallowed so the others
        // still run. The maps and the event bus are cleared afterwards, so events triggered after
        // this find no registrations.
        List<String> list = getAllComKey();
        String message = null;
        for (String key : list) {
            final ComponentBase component = getComponent(key);
            if (component != null) {
                try {
                    component.onDestroy();
                    message = "end onDestroy the key is " + key + " ";
                } catch (Exception e) {
                    message = "onDestroy error the key is " + key + " the error message is " + e.getMessage();
                }
            }
        }
        mComponents.clear();
        mLazyComponents.clear();
        mEventBus.clear();
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        String id = pageUri.getPlugin();
        ComponentBase component = getComponent(id);
        if (component != null) {
            return component.getPage(context, pageUri);
        } else {
            String msg = "getPage 方法无法获取组件, context = " + context + ", pageUri = "
                    + pageUri;
        }

        return null;
    }

    @Override
    public void goPage(Context context, PageUri page) {
        String id = page.getPlugin();
        ComponentBase component = getComponent(id);
        if (component != null) {
            component.goPage(context, page);
        } else {
            String msg = "goPage 方法无法获取组件, context = " + context + ", page = "
                    + page;
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        ComponentBase componentBase = getComponent(pageUri.getPlugin());
        if (componentBase != null) {
            componentBase.goPageForResult(pageUri, listener);
        }
    }

    @Override
    public IEventCenterManager getEventCenterManager() {
        return this;
    }

    @Override
    public String getType() {
        // Fixed type tag "cmp" reported for this resource protocol.
        return "cmp";
    }

    @Override
    public void initialize(Map<String, Object> map) {
    }

    @Override
    public void triggerEvent(IComponentContext context, String eventName, Map paramsMap) {
        triggerEventAsync(context.getContext(), eventName, new MapScriptable(paramsMap), null);
    }

    /**
     * One registration on the bus. isSyn decides both where it is inserted in the event's list
     * and, for plain triggerEvent, whether it runs inline or on the executor.
     */
    private final class EventInfo {
        String componentId;
        String responseMethodName;
        boolean isSyn = true;

        EventInfo(String componentId, String responseMethodName, boolean isSyn) {
            this.componentId = componentId;
            this.responseMethodName = responseMethodName;
            this.isSyn = isSyn;
        }
    }
}
