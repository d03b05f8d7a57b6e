/*
 * Abstract base for app-factory components: subclasses implement initialization, teardown and page
 * navigation, and may override empty hooks for async init, login, logout, app switching and
 * network changes. Each instance carries an id that can be set only once, a Context, and an
 * IConfigBean that backs every property read and write; when no bean is set, reads return their
 * defaults. A string of brace-wrapped state tags is kept under a lock for adding, removing and
 * lookup. Events reach a component by method name through reflection in receiveEvent, while
 * triggerEventAsync and triggerEventSync hand calls to the AppFactory singleton.
 */
package com.nd.smartcan.appfactory.component;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Component 基类
 */

public abstract class ComponentBase {

    private static final String TAG = "ComponentBase";
    /**
     * Concatenation of every added state tag, such as "{A}{B}"; it is volatile, though every
     * access in this class also happens under mStateLock.
     */
    private volatile String mState = "";
    /**
     * Guards every read and write of mState so that concurrent add and remove calls do not lose
     * updates.
     */
    private final Object mStateLock = new Object();

    /**
     * Source for every property getter and setter; while it is null, getters return their
     * defaultValue and setProperty does nothing.
     */
    private IConfigBean propertyBean;
    /**
     * Set once through setId and used as the directory name in getDataDir.
     */
    private String mComponentBaseid;
    private Context mContext;    //组件上下文对象


    /**
     * 程序启动期间，异步初始时被初始化，可以在此函数中完成初始化操作
     */
    public abstract void onInit();

    /**
     * 退出登录后、app注销时，对注册数据清理操作
     */
    public abstract void onDestroy();

    /**
     * 程序启动的时进行一些全局事件的监听注册，自定义启动事件的组件不需要监听应用启动事件
     */
    public void afterInit(){};

    /**
     * 程序启动期间，异步初始时被初始化，可以在此函数中完成初始化操作
     */
    public void beforeInitByAsyn(){};


    /**
     * 程序启动的时进行一些全局事件的监听注册，自定义启动事件的组件不需要监听应用启动事件
     */
    public void afterInitByAsyn(){};


    /**
     * 启动过程中，需初始化自定义组件需要通过同步方法初始化的，需要返回true，并实现initWithBlock方法，否则默认不执行
     * @return 是否需要同步初始化
     */
    public boolean enableInitWithBlock() {
        return false;
    };


    /**
     * 程序启动时的同步非阻塞式初始操作，注意不能有耗时操作，否则会影响程序启动速度
     */
    public void initWithBlock() {};

    /**
     * 接收切换应用的事件
     * @param sMapParam  上层参数
     */
    public void onSwitchAppAsync(Context context,MapScriptable sMapParam){};


    /**
     * 接收登录结束的事件
     * @param sMapParam  上层参数
     */
    public void loginEvent(MapScriptable sMapParam){};

    /**
     * @deprecated   已过时，建议改用loginEvent(MapScriptable sMapParam)
     * @see ComponentBase#loginEvent(MapScriptable) ComponentBase#loginEvent(MapScriptable)
     */
    @Deprecated
    public void loginInEvent(MapScriptable sMapParam){loginEvent(sMapParam);};


    /**
     * 接收登录注销的事件
     * @param sMapParam  上层参数
     */
    @Deprecated
    public void loginOutEvent(MapScriptable sMapParam){};
    /**
     * Non-deprecated logout entry point that forwards to loginOutEvent, so a subclass that
     * overrides either method receives the event.
     */
    public void logOutEvent(MapScriptable sMapParam){loginOutEvent(sMapParam);};


    /**
     * 接收主页面发出的网络改变事件
     * @param sMapParam  上层参数
     */
    public void onNetWorkChange(MapScriptable sMapParam){};

    /**
     * 添加组件状态
     * 如果组件状态非法，此方法会忽略操作
     * @param state   {组件状态名称}
     */
    public final void addState(String state) {

        // Appends without checking for duplicates, so adding "{A}" twice stores "{A}{A}"; invalid
        // tags such as "A" or "{}" are ignored.
        synchronized (mStateLock) {
            if (isStateValid(state)) {
                mState += state;
            }
        }
    }

    /**
    * 删除组件状态
     * 如果组件状态非法，此方法会忽略操作
    * @param state  {组件状态名称}
    */
    public final void removeState(String state) {

        synchronized (mStateLock) {
            if (isStateValid(state)) {
                if (mState.contains(state)) {
                    // replace removes every occurrence, so "{A}{B}{A}" becomes "{B}" after
                    // removing "{A}".
                    mState = mState.replace(state, "");
                }
            }
        }
    }

    /**
     * 判断组件状态是否存在
     * 如果组件状态非法，此方法会忽略操作
     * @param state  {组件状态名称}
     * @return true-存在 false-不存在
     */
    public final boolean isStateExist(String state) {

        synchronized (mStateLock) {
            if (isStateValid(state)) {
                // Tags cannot contain braces, so a substring match can only land on a whole stored
                // tag; for example, "{AB}" does not satisfy a check for "{A}".
                return mState.contains(state);
            }
        }
        // An invalid tag reports false rather than throwing.
        return false;
    }

    private boolean isStateValid(String state) {
        if (!TextUtils.isEmpty(state)) {
            // Requires an opening brace, one or more ASCII letters or underscores, then a closing
            // brace: "{LOGIN_OK}" passes, while "{login1}" and "{}" fail.
            String regMatch = "^[{][A-Za-z_]+[}]$"; // {XXXXX} 由字母和下划线组成，用{}包裹
            Pattern pattern = Pattern.compile(regMatch);
            return pattern.matcher(state).matches();
        } else {
            return false;
        }
    }

    /**
     * 获取组件的Id
     */
    public final String getId() {
        return mComponentBaseid;
    }

    /**
     * 设置组件Id，已有值时不再修改
     * @param componentBaseid
     */
    public final void setId(String componentBaseid) {
        // Only a null or empty id is replaced, so later calls leave the first id unchanged.
        if (TextUtils.isEmpty(mComponentBaseid)) {
            mComponentBaseid = componentBaseid;
        } else {
            String errorStr = "mComponentBaseid 已经有值，不可以再次设置组件id 已经设置的值是 " + mComponentBaseid;
        }
    }

    /**
     * 返回组件的运行时
     */
    public final Context getContext() {
        return mContext;
    }

    /**
     * 设置组件的运行时
     */
    public final void setContext(Context context) {
        // getDataDir hands this context to ProtocolUtils together with the id-based path.
        mContext = context;
    }

    /**
     * 为组件添加属性
     */
    public final void setPropertySource(IConfigBean iPropertySource){
        propertyBean = iPropertySource;
    }

    /**
     * 根据key取得值
     * @param key
     * @return 返回key所对应的值
     */
    public final String getProperty(String key) {
        // Passes null as the default, so the result is null when no bean is set.
        return getProperty(key, null);
    }

    /**
     * 根据key取得值
     * @param key
     * @param defaultValue 默认值
     * @return 返回key所对应的值
     */
    public final String getProperty(String key, String defaultValue){
        if(propertyBean != null){
            return propertyBean.getProperty(key, defaultValue);
        }
        return defaultValue;
    }


    /**
     * 根据key取得值
     * @param key
     * @param defaultValue 默认值
     * @return 返回key所对应的值
     */
    public final PageUri getPropertyPageUri(String key, PageUri defaultValue){
        if(propertyBean != null){
            return propertyBean.getPropertyPageUri(key, defaultValue);
        }
        return defaultValue;
    }


    /**
     * 根据key取得值
     * @param key
     * @param defaultValue 默认值
     * @return 返回key所对应的值
     */
    public  final int getPropertyInt(String key, int defaultValue){
        if(propertyBean != null){
            return propertyBean.getPropertyInt(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * 根据key取得值
     * @param key
     * @param defaultValue 默认值
     * @return 返回key所对应的值
     */
    public final boolean getPropertyBool(String key, boolean defaultValue){
        if(propertyBean != null){
            return propertyBean.getPropertyBool(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * 根据key取得值
     * @param key
     * @param defaultValue 默认值
     * @return 返回key所对应的值
     */
    @Deprecated
    public final boolean getPropertyBoo(String key, boolean defaultValue){
        return getPropertyBool(key, defaultValue);
    }



    /**
     * 根据key             设置值
     * @param key
     * @param pValue    key所对应的值
     */
    public final void setProperty(String key, String pValue){
        // Writes are dropped silently while no bean is set.
        if(propertyBean != null){
            propertyBean.setProperty(key, pValue);
        }
    }

    /**
     * 获取组件加载的json对象
     */
    @Deprecated
    public final JSONObject getJson() {
        JSONObject comonent_json = null;
        JSONException jsonExep = null;
        HashMap<String, String> resultMap = getmPropertyMap();
        // Returns null, not an empty object, when there is no bean or the property map is empty.
        if (resultMap != null && resultMap.size() > 0) {
            comonent_json = new JSONObject();
            for (String key : resultMap.keySet()) {
                Object value = resultMap.get(key);
                try {
                    // A failed put is logged and skipped, so the remaining keys are still copied.
                    comonent_json.put(key, value);
                } catch (JSONException e) {
                    jsonExep = e;
                    LogHandler.w(TAG, "getProperty error " + jsonExep.getMessage());
                }
            }
        }
        return comonent_json;
    }


    /**
     * 获取组件所有属性的map对象
     */
    @Deprecated
    public final HashMap<String, String> getmPropertyMap() {
        if(propertyBean != null){
            return propertyBean.getAllSingleProperty();
        }
        return null;
    }

    /**
     * 异步触发Component 方法调用
     *                  1.底层会判断线程进行异步调用，不阻塞主线程
     *
     * @param pActivity  Activity对象
     * @param pMethodName 方法名
     * @param pMapParam 类EL-Script对象
     */
    public final void triggerEventAsync(Context pActivity, String pMethodName, MapScriptable pMapParam){
        // Does not target this component directly; the context, method name and parameters go
        // straight to the AppFactory singleton.
        AppFactory.instance().triggerEventAsync(pActivity, pMethodName, pMapParam);
    };

    /**
     * 同步触发Component 方法调用
     *                  1.底层会判断线程进行同步调用，会阻塞主线程
     *                  2.默认调用自己的方法，带出自基础Compoennt所有的方法都可以用
     *
     * @param pActivity  Activity对象
     * @param pMethodName 方法名
     * @param pMapParam 类EL-Script对象
     * @return 类EL--Script对象   null--表示不需要使用返回到的数据
     */
    public final MapScriptable[] triggerEventSync(Context pActivity, String pMethodName, MapScriptable pMapParam){
        return AppFactory.instance().triggerEventSync(pActivity, pMethodName, pMapParam);

    };

    /**
     * 跳转到指定页面
     *                  1.判断类型路由在内部
     *                  2.apf原子组件的跳转调用
     * @param pActivity  上下文对象
     * @param pUri 页面uri对象
     */
    public abstract void goPage(Context pActivity, PageUri pUri);
    public abstract void goPageForResult(PageUri pUri, ICallBackListener callBackListener);
    public abstract PageWrapper getPage(Context context, PageUri pageUri);

    /**
     * 接受外部消息，通过反射调用组件中名为methodName的方法
     *                  1.MapScriptable 类型
     * @param context  事件通知的执行者
     * @param methodName 方法名
     * @param pParam 参数
     * @return MapScriptable
     */
    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable pParam){
        // Overload resolution on the declared type of the context argument decides which private
        // receiveEventEx runs.
        return receiveEventEx(context, methodName, pParam);
    }
    protected MapScriptable receiveEvent(SmcContext context, String method, MapScriptable param){
        return receiveEventEx(context, method, param);
    }

    /**
     * 获取组件上下文三维数据对象
     * 组件信息对象
     */
    public final IConfigBean getComponentConfigBean(){
        return propertyBean;
    };


    /**
     * 辅助获取本地存储目录
     * 组件信息对象
     */
    public String getDataDir(){
        return getDataDir(null);
    }
    public String getDataDir(String subDir) {
        String componetRoot = null;
        String id = getId();
        // A null, empty or whitespace-only subDir maps to the id alone; otherwise id "chat" with
        // subDir "cache" gives "chat/cache" when the separator is "/".
        if (subDir == null || subDir.trim().length() == 0) {
            componetRoot = id;
        } else {
            componetRoot = id + File.separator + subDir;
        }

        return ProtocolUtils.getDataDir(getContext(), componetRoot);
    }

    /**
     * 获取组件所在的环境
     */
    @Deprecated
    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return AppFactory.instance().getConfigManager().getEnvironment();
    }


    /**
     * Looks up a method taking (Context, MapScriptable) first and falls back to one taking only
     * MapScriptable. For example, a subclass method refresh(MapScriptable) is found on the second
     * lookup and is called without the context.
     */
    private MapScriptable receiveEventEx(Context pActivity, String pMethodName, MapScriptable pParam) {

        MapScriptable lMapParam = null;
        try {
            // A null or empty name skips the lookup and returns null.
            if (TextUtils.isEmpty(pMethodName) == false) {

                Method method = com.nd.smartcan.commons.util.language.ReflectHelper.getMethod(getClass(), pMethodName, Context.class,MapScriptable.class);
                Object res = null;
                if (method != null) {
                    res = ReflectHelper.invoke(method, this, pActivity, pParam);
                } else {
                    // 没有带 Context 的方法时，尝试只带参数的方法
                    method = ReflectHelper.getMethod(getClass(), pMethodName, MapScriptable.class);
                    if (method != null) {
                        res = ReflectHelper.invoke(method, this, pParam);
                    }
                }
                // Any result that is not a MapScriptable is discarded, so the caller gets null.
                if( res != null && res instanceof MapScriptable){
                    lMapParam = (MapScriptable)res;
                }
            }
        } catch (Exception e) {
            // Lookup or invocation failures are logged and swallowed, so the caller sees null.
            Logger.e(TAG, "receiveEvent error methodName=" + pMethodName + " " + e.getMessage());
        }

        return lMapParam;
    }


    /**
     * In this variant only a (SmcContext, MapScriptable) signature is tried, with no fallback to a
     * method that takes only the parameter.
     */
    private MapScriptable receiveEventEx(SmcContext pActivity, String pMethodName, MapScriptable pParam){

        MapScriptable lMapParam = null;
        try {
            if (!TextUtils.isEmpty(pMethodName)) {

                Method method = com.nd.smartcan.commons.util.language.ReflectHelper.getMethod(getClass(), pMethodName, SmcContext.class,MapScriptable.class);
                Object res = null;
                if (method != null) {
                    res = ReflectHelper.invoke(method, this, pActivity, pParam);
                }
                if( res != null && res instanceof MapScriptable){
                    lMapParam = (MapScriptable)res;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "receiveEvent error methodName=" + pMethodName + " " + e.getMessage());
        }

        return lMapParam;
    }

}
