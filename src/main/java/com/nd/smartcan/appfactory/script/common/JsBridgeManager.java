/*
 * Holds process-wide registries for web view scripting: JS bridge modules, class names to inject
 * into JS by key, custom web view menu items by menu id, and web view observers by key.
 * getInstance lazily creates one shared instance that owns four collections. Register methods add
 * to these collections, getters read them, and destroy empties all four but leaves the instance
 * usable. Menu and observer writes lock on the class object, while bridge and class-map methods
 * lock on the instance. onInjectSuccess refreshes a component's light config on a background
 * thread and then signals readiness.
 */
package com.nd.smartcan.appfactory.script.common;

import android.content.Context;
import androidx.collection.ArrayMap;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.appfactory.component.WebviewObserver;
import com.nd.smartcan.appfactory.script.config.LightConfigManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Js函数扩展管理类
 *
 */
public class JsBridgeManager {

    /**
     * 构造
     */
    public JsBridgeManager(){
        // The constructor is public, so new JsBridgeManager() creates a separate registry that
        // getInstance callers never see. No method in this class reassigns these four collections.
        mJsBridgeList = new Vector<IJsModule>();
        mClassInjectedMap = new ArrayMap<String, String>();
        mCustomMenus = new HashMap<String, IWebViewMenuItem>();
        mWebviewObservers = new HashMap<String, WebviewObserver>();
    }

    /**
     * 获取唯一对象
     * @return 获取管理对象
     */
    public static JsBridgeManager getInstance(){
        // The first check skips locking once the instance exists. The second check inside the lock
        // stops two threads that both saw null from each creating an instance. Because mManager is
        // volatile, other threads see a fully constructed object.
        if(null == mManager){
            synchronized (JsBridgeManager.class) {
                if(null == mManager){
                    mManager = new JsBridgeManager();
                }
            }
        }

        return mManager;
    }

    /**
     * 销毁
     */
    public void destroy(){
        // Only the contents are cleared, so getInstance keeps returning this object and
        // registration can start again afterwards.
        Logger.i(TAG, "destroy");

        if (mCustomMenus != null)
            mCustomMenus.clear();

        if (mJsBridgeList != null)
            mJsBridgeList.clear();

        if (mWebviewObservers != null)
            mWebviewObservers.clear();

        if (mClassInjectedMap != null)
            mClassInjectedMap.clear();
    }

    /**
     * 获取扩展的菜单
     * @return 获取扩展的菜单
     */
    public IWebViewMenuItem getExtendMenu(String menuId) {
        if (mCustomMenus.containsKey(menuId))
            return mCustomMenus.get(menuId);

        return null;
    }

    /**
     * 获取所有的扩展菜单
     * @return 所有的扩展菜单
     */
    public Map<String, IWebViewMenuItem> getExtendMenu(ArrayList<String> menuIds) {
        // The result is a new map holding only the requested ids that are registered. Unknown ids
        // are skipped, duplicate ids collapse to one entry, and a null list gives an empty map,
        // never null.
        Map<String, IWebViewMenuItem> map = new HashMap<String,IWebViewMenuItem>();

        if (menuIds != null) {
            for (String key: menuIds) {
                if (mCustomMenus.containsKey(key))
                    map.put(key,mCustomMenus.get(key));
            }
        }

        return map;
    }

    /**
     * 获取所有注册的扩展菜单Id
     * @return 所有扩展菜单ID
     */
    public ArrayList<String> getAllExtendMenuIds() {
        // The keys are copied under the class lock, so later registrations do not change the list
        // the caller received.
        synchronized (JsBridgeManager.class) {
            ArrayList<String> list = new ArrayList<String>();

            if (null != mCustomMenus) {
                for (String key: mCustomMenus.keySet())
                    list.add(key);
            }

            return list;
        }
    }

    /**
     * 获取Js的Bridge
     * @return Js的Bridge
     */
    public List<IJsModule> getJsBridge(){
        return new ArrayList<IJsModule>(mJsBridgeList); //防止客户所有改变原List
    }

    /**
     * JS中注册的类
     * @return JS中注册的类
     */
    public Map<String, String> getRegisteredJsClass(){
        // Unlike getJsBridge, this returns the live map rather than a copy, so any change the
        // caller makes alters the registry.
        return this.mClassInjectedMap;
    }

    /**
     * 注入成功
     * @param context application的context，注：不要用activity的context
     * @param componentId 组件ID
     * @param type 组件类型
     * @param keepDataPath 传给LightConfigManager的地址
     * @param ready ready的回调
     */
    public void onInjectSuccess(final Context context, final String componentId,
    		final int type, final String keepDataPath, final OnBridgeReady ready){
    	// Every call starts a new thread, so ready() runs asynchronously on that worker thread,
    	// not on the caller's thread. When componentId is null the config refresh is skipped and
    	// ready() is called at once. ready must be non-null, or the worker throws when it reaches
    	// the callback.
    	new Thread("BridgeInjectSuccess"){
    		@Override
			public void run() {
    			if(null != componentId){
    				new LightConfigManager(context, componentId, type, keepDataPath).refresh();
    			}
    			ready.ready();
			}
        }.start();
    }

    /**
     * 回调接口
     */
    public interface OnBridgeReady{
    	/**
    	 * 准备就绪回调
    	 */
    	public void ready();
    }


    /**
     * 注册菜单
     * @param webViewMenu 菜单
     * @return 是否注册成功
     */
    @Deprecated
    public boolean regiestMenu(IWebViewMenuItem webViewMenu){
        return regiesterMenu(webViewMenu);
    }

    /**
     * 注册菜单
     * @param webViewMenu 菜单
     * @return 是否注册成功
     */
    public boolean regiesterMenu(IWebViewMenuItem webViewMenu){
        synchronized (JsBridgeManager.class) {
            // Entries are keyed by the item's own menu id, so a second item with the same id
            // replaces the first. The method returns true in every case.
            mCustomMenus.put(webViewMenu.getMenuId(), webViewMenu);
            return true;
        }
    }

    /**
     * 取消注册菜单
     * @param key 键值
     * @param menuId 菜单ID
     * @return 是否解注册成功
     */
    public boolean unRegiesterMenu(String key, String menuId) {
        // Both arguments must be non-empty, and key must also contain a non-whitespace character.
        // Removal uses menuId alone, and true is returned whether or not that id was registered.
        if (TextUtils.isEmpty(menuId))
            return false;

        if (TextUtils.isEmpty(key) || key.trim().length() == 0)
            return false;

        synchronized (JsBridgeManager.class) {
            if (null != mCustomMenus) {
                mCustomMenus.remove(menuId);
                return true;
            }

            return false;
        }
    }

    /**
     * 获取webview的会话观察者
     * @param key 键值
     * @return webview的会话观察者
     */
    public WebviewObserver getWebviewObserver(String key) {
        if (TextUtils.isEmpty(key))
            return null;

        return mWebviewObservers.get(key);
    }

    /**
     * 注册webview的会话观察者
     * @param key 键值
     * @param observer 观察者
     * @return 是否注册成功
     */
    public boolean regiesterWebviewObserver(String key, WebviewObserver observer) {
        if (TextUtils.isEmpty(key))
            return false;

        synchronized (JsBridgeManager.class) {
            // A later observer under the same key replaces the earlier one. A null observer is
            // stored as given, and getWebviewObserver then returns null for that key.
            mWebviewObservers.put(key, observer);
            return true;
        }
    }

    /**
     * 注销webview的会话观察者
     * @param key 键值
     * @return 是否注销成功
     */
    public boolean unRegiesterWebviewObserver(String key) {
        if (TextUtils.isEmpty(key))
            return false;

        synchronized (JsBridgeManager.class) {
            if (null != mWebviewObservers) {
                mWebviewObservers.remove(key);
                return true;
            }

            return false;
        }
    }

    /**
     * 注册Js桥接对象
     * @param jsBridge Js桥接对象
     */
    public synchronized void registerJsBirdge(IJsModule jsBridge){
        // Duplicates are allowed, so a module registered twice appears twice in getJsBridge.
        mJsBridgeList.add(jsBridge);
    }

    /**
     * 注册Js注入类
     * @param key 键值
     * @param cls cls
     */
    public synchronized void registerJsClassBridge(String key,Class<? extends IJsNewInstance> cls) {
        if (null == key || key.isEmpty()) {
            Logger.w(TAG,"[registerJsClassBridge] key is illegal");
            return;
        }

        if (null == cls) {
            Logger.w(TAG,"[registerJsClassBridge] param cls is illegal");
            return;
        }

        String injectClassName = cls.getName();
        // Registering an existing key only logs a warning, and the new class name still overwrites
        // the old one. Only the fully qualified name is stored, for example a.b.Foo for class Foo
        // in package a.b.
        if (null != mClassInjectedMap.get(key)) {
            Logger.w(TAG,"[registerJsClassBridge] the key [" + key + "] is registered");
        }

        mClassInjectedMap.put(key, injectClassName);
    }

    /**
     * 取消注册Js注入类
     * @param key 值
     */
    public synchronized void unRegisterJsClassBridge(String key) {
        if (null == key || key.isEmpty()) {
            Logger.w(TAG,"[unRegisterJsClassBridge] key is illegal");
            return;
        }

        mClassInjectedMap.remove(key);
    }

    /**
     * 获取注入的组件的className
     * @param componentId 组件ID
     * @return 组件（Class）名称
     */
    public synchronized String getRegisteredJsClassName(String componentId){
        if (null == componentId || componentId.isEmpty()) {
            Logger.w(TAG,"[getRegisteredJsClassName] key is illegal");
            return null;
        }

        return mClassInjectedMap.get(componentId);
    }

    /**
     * 获取数组的key
     * @return 数组的key
     */
    public synchronized Set<String> getRegisteredJsClassKeys(){
        // This returns the ArrayMap's live key view, not a copy, so it changes as classes are
        // registered or removed.
        return mClassInjectedMap.keySet();
    }

    /**
     * 实例
     */
    private static volatile JsBridgeManager mManager;

    /**
     * Tag标签
     */
    private final String TAG = "JsBridgeManager";

    /**
     * List
     */
    private List<IJsModule> mJsBridgeList;

    /**
     * 注入类名的映射
     */
    private ArrayMap<String, String> mClassInjectedMap;

    /**
     * Map
     */
    private Map<String, IWebViewMenuItem> mCustomMenus;

    /**
     * Map
     */
    private Map<String, WebviewObserver> mWebviewObservers;
}
