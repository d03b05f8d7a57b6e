/*
 * Holds AppFactory's non-public start-up and language-switch steps, each of which reads and
 * updates state on the AppFactory singleton. Start-up code restores the saved language, reads env
 * from config.json, registers handlers for the cmp, http, react and plugin protocols, loads
 * component entries, and then creates and registers the non-lazy components by reflection.
 * registerComponent casts the "cmp" handler to ComponentManager, so initializeProtocol has to run
 * before it. A runtime language change persists the choice, and when the underlying resource
 * language changes it reloads page and component configuration, sends a change event and restarts
 * the launcher task.
 */
package com.nd.smartcan.appfactory;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.businessInterface.IComponentEntryInterface;
import com.nd.smartcan.appfactory.businessInterface.IGetAsertsStrategy;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.lazyInit.LazyInitUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.react.ReactAppManager;
import com.nd.smartcan.appfactory.script.webkit.H5AppManager;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.IComponentParser;
import com.nd.smartcan.appfactory.utils.Json2JavaUtil;
import com.nd.smartcan.appfactory.utils.JsonComponentParserImp;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.virtual.PluginManager;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.HashMap;
import java.util.List;

/**
 * 抽出AppFactory中对外不公开的私有方法
 */

public final class PrivateMethodForAppFactory {

    private final String TAG = "PrivateMethodForAppFactory";

    /**
     * 提示应用包已被修改
     */
    void alertHacked() {
        // Both come from AppFactory after it is configured; before that the method only logs a
        // warning.
        final Handler handler = AppFactory.instance().getHandler();
        final AppFactoryConfig apfConfig = AppFactory.instance().getApfConfig();
        if (handler == null || apfConfig == null) {
            Logger.w(TAG, "Handler is null or AppFactoryConfig is null");
            return;
        }

        // Posting to the config's handler, which the builder binds to the main looper, lets the
        // Toast show even when this is called from a worker thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(apfConfig.context, R.string.appfactory_apk_changed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns null when the class cannot be loaded, or when the created object is not a
     * ComponentBase.
     */
    public  ComponentBase getComponentInstance(String className){
        Class<?> classF = ReflectHelper.getClass(className);
        if(classF == null){
            return null;
        }
        Logger.w(TAG, "开始---反射组件------------" + classF);
        Object objClass = ReflectHelper.getClassInstance(classF);
        if (objClass instanceof ComponentBase) {
            return (ComponentBase)objClass;
        }
        return null;
    }

    /***系统初始化或者从本地存储中恢复上一次使用的语言环境
     */
    void initOrRecoverAppLanguage() {
        //获取配置
        AppFactoryConfig apfConfig = AppFactory.instance().getApfConfig();
        if (apfConfig == null) {
            Logger.w(TAG, "apfConfig is null");
            return;
        }
        // The value saved under "local_config" by setAppLanguageType; when nothing is stored it
        // falls back to "default".
        String localConfig = new SharedPreferencesUtil(apfConfig.getContext()).getString("local_config");
        Logger.i(TAG, "initOrRecoverAppLanguage, env = " + localConfig);
        if (TextUtils.isEmpty(localConfig)) {
            localConfig = "default";
        }

        // The type is stored before the call below, so with isInit true the new value is applied
        // directly without any comparison against the old one.
        AppFactory.instance().setAppLanguageType(localConfig);

        setAppLanguageType(apfConfig.getContext(), localConfig, true);

    }


    /***
     * 获取当前环境和当前编译信息
     */
    void initializeCurrentEvn() {
        AppFactoryConfig apfConfig = AppFactory.instance().getApfConfig();
        if (apfConfig == null) {
            Logger.w(TAG, "AppFactoryConfig is null");
            return;
        }
        // config.json is parsed only once; later calls reuse the cached map.
        if (AppFactory.instance().getConfigMap() == null) {
            AppFactory.instance().setConfigMap(Json2JavaUtil.getConfigJson(AppFactory.instance().getJsonFactory()));
        }
        // When the "env" key is missing or is not an integer, the current compile value is left
        // unchanged.
        Integer env = Json2JavaUtil.queryInteger(AppFactory.instance().getConfigMap(), "env");
        if (env != null){
            int env_int = env;
            AppFactory.instance().setCurrentCompile(env_int);
            LogHandler.i(TAG, "config.json 中的 env= " + env_int);
        }
    }

    /**
     *
     * 根据初始化的配置中的协议初始化
     */
    void initializeProtocol() {
        AppFactoryConfig apfConfig = AppFactory.instance().getApfConfig();

        // apfConfig is not null-checked here, unlike the other init steps, so this must run after
        // AppFactory has its config.
        ProtocolManager protocol = new ProtocolManager(apfConfig);

        /**
         * cmp 组件的协议解析器
         */
        protocol.addProtocol("cmp", new ComponentManager(apfConfig));

        /**
         * 新增http协议相关的处理器
         */
        protocol.addProtocol("http", new H5AppManager(apfConfig));

        /**
         * 新增react协议处理器
         */
        protocol.addProtocol("react", new ReactAppManager(apfConfig));

        /**
         * 新增plugin协议处理器
         */
        protocol.addProtocol("plugin", new PluginManager());

        AppFactory.instance().setProtocolManager(protocol);
    }


    /***
     * 初始化配置
     */
    void initializeResource() {
        AppFactoryConfig apfConfig = AppFactory.instance().getApfConfig();
        if (apfConfig == null) {
            Logger.w(TAG, "AppFactoryConfig is null");
            return;
        }

        // Parsing happens only when no entries are set yet. The path prefix is derived from the
        // current local config, so entries follow the active language at first load.
        if (AppFactory.instance().getComponentEntries() == null) {
            IComponentParser parser = new JsonComponentParserImp();
            String localConfig = ProtocolUtils.getLocalConfig();
            String configPrePath = ProtocolUtils.getConfigPrePath(apfConfig.getContext(), localConfig);
            parser.init(apfConfig.getContext(), configPrePath + "/components/build.json", configPrePath + "/components/announce.json");
            AppFactory.instance().setComponentEntries(parser.getComponentEntries());
            Logger.i(TAG, "组件配置数据还没有初始化,需要初始化");
        }
    }


    /**
     * 是否是外部生产环境
     */
    boolean isAwsProduct() {
        // The value is lowercased and trimmed only when non-empty; null stays null and gives
        // false. Only the exact string "10" returns true.
        String envStr = AppFactory.instance().getEnvironment("env");
        if (!TextUtils.isEmpty(envStr)) {
            envStr = envStr.toLowerCase().trim();
        }
        if ("10".equals(envStr)) {
            return true;
        }
        return false;
    }

    /**
     * 是否是生产环境
     */
    boolean isEnvProduct() {
        String envStr = AppFactory.instance().getEnvironment("env");
        if (!TextUtils.isEmpty(envStr)) {
            envStr = envStr.toLowerCase().trim();
        }
        // True only for env values "8" or "9" after lowercasing and trimming.
        return "8".equals(envStr) || "9".equals(envStr);
    }


    /***
     * 获是否是生产环境的信息
     */
    boolean isProduct() {
        String envStr = AppFactory.instance().getEnvironment("stage");
        if (!TextUtils.isEmpty(envStr)) {
            envStr = envStr.toLowerCase().trim();
        }
        // Compares the "stage" value, so a stage of " Release " also counts after normalising.
        if ("release".equals(envStr)) {
            return true;
        }
        return false;
    }
    /***
     * 将配置文件注册到component中
     */
    void registerComponent(){
        List<ComponentEntry> allData = AppFactory.instance().getComponentEntries();
        ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();
        if(allData != null && protocolManager != null){
            IResourceProtocol protocolImp = protocolManager.getProtocol("cmp");
            String key = null;

            // 区分懒加载与非懒加载的组件
            HashMap<String, List<ComponentEntry>> listHashMap = LazyInitUtils.getLazyInitOrNotComponents(allData);
            if (listHashMap != null && listHashMap.size() != 0) {

                List<ComponentEntry> values = listHashMap.get(Boolean.FALSE.toString());
                AppFactory.instance().setLazyInitComponentEntries(listHashMap.get(Boolean.TRUE.toString()));
                AppFactory.instance().setNormalComponentEntries(values);
                if (LazyInitUtils.isListEmpty(values)) {
                    Logger.e("registerComponent", "需要注册的组件为空...");
                    return;
                }

                for (ComponentEntry component : values) {
                    try {
                        key = ProtocolUtils.getComId(component.mNamespace, component.mName);
                        // Entries with no class, a blank class or the literal text "null" are
                        // skipped rather than reflected. ComponentEntryMgr gives an empty class to
                        // components without an announce mapping.
                        if (component.mEntryClass == null
                                || "null".equals(component.mEntryClass.trim())
                                || component.mEntryClass.trim().length() <= 0) {
                            Logger.w(TAG, "当前class是空或者null不做反射，可能是轻应用组件" + " key=" + key);
                            continue;
                        }
                        ComponentBase componentBase = getComponentInstance(component.mEntryClass);
                        if (componentBase != null) {
                            ((ComponentManager) protocolImp).registerComponent(key, componentBase);
                            Logger.i(TAG, "注册组件成功" + " 类名称是 " + component.mEntryClass + " key=" + key);
                        } else {
                            Logger.w(TAG, "反射组件失败，请检查" + " 类名称是 " + component.mEntryClass + " key=" + key);
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, "组件注册异常" + " key " + key + " error is " + e.getMessage() );
                    }
                }
                ((ComponentManager) protocolImp).registerComponent("KEY_APP_FACTORY_SystemEventCom_ID", new SystemEventCom());
            } else {
                Logger.e("registerComponent", "allData 为空.");
            }
        }
    }
    /**
     * Runs in this order: reset page config and page attributes, fetch the entries for the new
     * language, store them, reset the component config, then reset the protocol manager. When no
     * entries exist for the language, the page config has already been reset but the component
     * config and protocols are left as before.
     */
    void resetConfig(String language){
        ConfigManager configManager = AppFactory.instance().getConfigManagerImp();
        ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();
        if(configManager == null || protocolManager == null){
            return;
        }
        //1.从新的语言包中解析数据,重置配置信息
        configManager.resetPageConfig();
        configManager.resetPageAttributes();

        //2.解析新的组件配置信息
        IComponentEntryInterface componentEntryInterface = AppFactory.instance().getComponentEntryInterface();
        if(componentEntryInterface == null)return;
        List<ComponentEntry> entries = componentEntryInterface.getComponentEntryList(language);
        if(entries == null)return;

        AppFactory.instance().setComponentEntries(entries);
        //3.重置组件配置信息
        configManager.resetComponentConfig(entries);
        //4.重置协议管理器
        protocolManager.reset();
    }
    /**
     * Passes the language type strings, not the resource language names, as old_app_language and
     * new_app_language.
     */
    void sendLanguageChangeEvent(Context context,String oldLanguageType,String newLanguageType){
        MapScriptable languageMap = new MapScriptable<>();
        languageMap.put("old_app_language", oldLanguageType);
        languageMap.put("new_app_language", newLanguageType);

        AppFactory.instance().triggerEvent(context, "event_app_language_changed", languageMap);
    }

    void setAppLanguage(Context context, final String env) {
        // The strategy is registered under context.toString(). Resource config and the client
        // resource language are updated only when registration reports success.
        if(AppFactory.instance().setIgetAsertsStrategy(context.toString(), new IGetAsertsStrategy() {
            @Override public String getLocalConfig() {
                return env;
            }
        })){
            ConfigUtils.updateResConfig(context, env);
            ClientResourceUtils.setAppLanguage(env);
        }
    }


    /**
     * 设置应用内语言
     *
     * @param context
     * @param env     语言类型 se_HK
     * @param isInit  是否是默认调用(如果是默认调用,使用缓存中的语言环境进行初始化),相当于系统默认语言
     */
    boolean setAppLanguageType(Context context, final String env, boolean isInit) {
        Logger.i(TAG, "设置应用内语言, env = " + env + ", isInit = " + isInit);
        if (context == null) {
            Logger.w(TAG, "context is null");
            return false;
        }

        if (TextUtils.isEmpty(env)) {
            Logger.w(TAG, "env is null");
            return false;
        }

        String oldLangType = AppFactory.instance().getAppLanguageType();

        // The type is mapped to the enabled language name used for resources and config paths; the
        // comparison and resetConfig work on these names.
        String oldLangRaw = ConfigUtils.getEnableLanguageName(oldLangType);
        String newLangRaw = ConfigUtils.getEnableLanguageName(env);

        if (isInit) {
            setAppLanguage(context,newLangRaw);
        } else {

            if (TextUtils.equals(oldLangType, env)) {
                Logger.i(TAG, "设置的语言环境与旧语言环境相同, 不做处理, env = " + env);
                return false;
            }

            AppFactory.instance().setAppLanguageType(env);

            //存储当前的语言
            SharedPreferencesUtil sp = new SharedPreferencesUtil(context);
            sp.putString("local_config", env);


            boolean needRestart = !TextUtils.equals(oldLangRaw,newLangRaw);

            if(needRestart){
                setAppLanguage(context,newLangRaw);
                resetConfig(newLangRaw);
            }

            // Sent before the restart below, so listeners in the current process still receive it.
            sendLanguageChangeEvent(context,oldLangType,env);

            //刷新界面
             if(needRestart){

                 PackageManager pm = context.getPackageManager();
                 Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
                 // CLEAR_TASK together with NEW_TASK finishes the existing task and starts the
                 // launcher activity fresh, so screens reload under the new language.
                 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                 context.startActivity(intent);
             }
        }

        return true;
    }
}
