/*
 * Implements the application-level queries of IApfApplication on top of the AppFactory singleton:
 * language, configured context and UI handler, SD card and component data directories, supported
 * languages, and a list of application callbacks. Most methods return null rather than throwing
 * when input or configuration is missing, so callers must check results. The callback list from
 * AppFactory is shared, and both registration and removal lock on that list object.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfApplication;
import com.nd.smartcan.appfactory.delegate.IApplicationCallback;
import com.nd.smartcan.appfactory.lazyInit.LazyInitUtils;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datatransfer.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *IApfApplication  <br>
 */
public class ApfApplicationImp implements IApfApplication {

    private final String TAG = "IApfApplicationImp";

    /**
     * 获取应用语言
     * @return String
    */
    @Override
    public String getAppLanguage()
    {
        String result;
        // A null or empty language type maps to the literal default, so this method never returns
        // null.
        if(TextUtils.isEmpty(AppFactory.instance().getmAppLanguageType())){
            result = "default";
        }else{
            result = AppFactory.instance().getmAppLanguageType();
        }
        return result;
    }

    /**
     * 获取SDcard 相对于app 路径
     * @param context 	上下文
     * @return 获取外存目录SDcard app路径
     */
    @Override
    public String getAppRootSdCardDir(Context context)
    {
        // Three cases give null: no context, no SD card path from FileUtils, or a directory that
        // is missing and cannot be created.
        if(context == null){
            Logger.w(TAG, "getAppRootSdCardDir context 参数是空");
            return null;
        }

        File dir = FileUtils.getSDPath();
        //SD卡不可用
        if (dir == null) {
            Logger.w(TAG, "getAppRootSdCardDir sd卡不可用");
            return null;
        }

        String name = context.getPackageName();
        // The app's folder is the SD root plus the package name. For an SD root R and package p
        // the result is R/p, created together with any missing parents.
        String rootDir = dir.getPath() + File.separator + name;

        dir = new File(rootDir);
        if (!dir.exists()) {
            if(!dir.mkdirs()){
                Logger.w(TAG, "getAppRootSdCardDir sd卡创建文件夹失败,要创建的路径是 " +rootDir);
                return null;
            }
        }

        return dir.getPath();
    }

    /**
     * 获得应用国际化支持语言
     * @return 语言MAP
    */
    @Override
    public Map<String, Object> getAppSupportedLanguagesMap()
    {
        Map<String, Object> configMap = AppFactory.instance().getConfigMap();
        if(configMap != null) {
            Object values = configMap.get("language_enable");
            // Only an ArrayList stored under language_enable is converted. A missing key, another
            // collection type or a missing config map all give null.
            if(values != null && values instanceof ArrayList) {
                return ConfigUtils.getDisplays((ArrayList)values);
            }
        }
        return null;
    }

    /**
     * 获取ApplicationContext
     * @return Context
    */
    @Override
    public Context getApplicationContext() {
        // checkConfiguration runs before the config is read. Both this getter and the UI handler
        // getter return null when no AppFactoryConfig is present.
        AppFactory.instance().checkConfiguration();
        AppFactoryConfig apfConfig = AppFactory.instance().getApfConfig();
        if(apfConfig != null){
            return apfConfig.context;
        }
        return null;
    }

    /**
     * 获取组件的数据存储目录信息，
     * @param componentId 组件ID , 用于区分不同的组件的路径
     * @return 数据存储目录
     */
    @Override
    public String getDataDir(String componentId) {
        // A null, empty or whitespace-only id returns null before any component is initialized.
        if(componentId == null || componentId.trim().length() == 0){
            return null;
        }

        // The component is lazily initialized before its data directory is resolved through
        // ProtocolUtils with the application context.
        LazyInitUtils.initComponent(componentId);
        return ProtocolUtils.getDataDir(AppFactory.instance().getApplicationContext(), componentId);
    }

    /**
     * 获取UIHandler
     * @return Handler
    */
    @Override
    public Handler getUiHandler()
    {
        AppFactory.instance().checkConfiguration();
        AppFactoryConfig apfConfig = AppFactory.instance().getApfConfig();
        if(apfConfig != null){
            return apfConfig.mHandler;
        }
        return null;
    }

    /**
     * 注册应用回调监听Application回调
     * <p> 可获取ApplicationContext</p>
     * <p> 以及ApplicationContext回调事件</p>
     * @param applicationCallback App回调
     */
    @Override
    public void registerApplicationCallback(IApplicationCallback applicationCallback){
        List<IApplicationCallback> applicationCallbackList = AppFactory.instance().getApplicationCallback();
        if(applicationCallback != null){
            // The contains check and the add happen under the list's own monitor, so two threads
            // registering the same callback add it only once. A callback that is already present
            // is ignored.
            synchronized (applicationCallbackList){
                if(applicationCallback != null && !applicationCallbackList.contains(applicationCallback)){
                    applicationCallbackList.add(applicationCallback);
                }
            }
        }
    }

    /**
     * 去注册监控Application回调
     * <p> 可获取ApplicationContext</p>
     * <p> 以及ApplicationContext回调事件</p>
     * @param applicationCallback App回调
     */
    @Override
    public void unregisterApplicationCallback(IApplicationCallback applicationCallback){
        List<IApplicationCallback> applicationCallbackList = AppFactory.instance().getApplicationCallback();
        if(applicationCallback != null){
            synchronized (applicationCallbackList){
                // Removes one occurrence, and only when it is present; an unknown or null callback
                // leaves the list unchanged.
                if(applicationCallback != null && applicationCallbackList.contains(applicationCallback)){
                    applicationCallbackList.remove(applicationCallback);
                }
            }
        }
    }
}
