/*
 * Holds the app's parsed configuration (pages, page attributes, widgets, data sources, services,
 * component entries and component host prefixes) and answers lookups over it. Each init method
 * parses its section only while the backing field is null, using double-checked locking on the
 * ConfigManager class lock. Each reset method reparses under that lock without the check. Parsers
 * build a new map locally and assign the field at the end. The bean getters return null while
 * their map is unset. The host maps filled by initServiceComponentConfig feed getHostById,
 * getComIdByHost and the announce database.
 */
package com.nd.smartcan.appfactory.Config;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBean;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBeanOrmDao;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.lazyInit.LazyInitUtils;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewUtils;
import com.nd.smartcan.appfactory.utils.Json2JavaUtil;
import com.nd.smartcan.appfactory.utils.JsonFileUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ConfigManager implements IConfigManager {

    private static final String TAG = "ConfigManager";
    static final String KEY_PROPERTIES = "properties";
    static final String KEY_EVENT = "event";
    /**
     * adaptWidget copies a widget node's "__top" and "__parent" values into its properties map as
     * "_top" and "_parent".
     */
    static final String KEY_TOP = "_top";
    static final String KEY_TOP_A = "__top";
    static final String KEY_PARENT = "_parent";
    static final String KEY_PARENT_A = "__parent";
    /**
     * Set to a fresh object after each page parse and cleared by onDestory.
     */
    private Object haveInitial = null;
    private Map<String, Object> mAllConfig = null;
    /**
     * Keyed by the id ProtocolUtils.getComId builds from an entry's namespace and name.
     */
    private volatile Map<String, ComponentEntry> componentEntryMap = null;
    /**
     * Widget path to that widget's "properties" map. mWidgetEvents maps the same paths to their
     * "event" map.
     */
    private volatile Map<String, Map<String, Object>> mWidgetMap = null;
    private volatile Map<String, Map<String, Object>> mWidgetEvents = null;
    private Map<String, Object> mPageAttributes = null;
    private Context context = null;
    /**
     * Component id to host prefix or URL. Both host maps start empty and are replaced as whole
     * maps by initServiceComponentConfig, never edited in place.
     */
    private volatile Map<String, String> mOnlineHostMap = new HashMap<String, String>();
    private volatile Map<String, String> mLocalHostMap = new HashMap<String, String>();
    private volatile Map<String, Map<String, Object>> mServiceMap = null;
    private Map<String, Map<String, Object>> mDataSourceMap = null;
    private String rootPath = null;
    private String CONFIG_ASSETS_PATH = "/pages/pages.json";

    public ConfigManager(Context context, String path) {
        if (null == context || TextUtils.isEmpty(path)) {
            new IllegalArgumentException("ConfigManager 检查发现 参数 context or path 是空");
        }
        CONFIG_ASSETS_PATH = path;
        this.context = context;
    }


    /**
     * Fills "_parent" and "_top" in the properties from the node's "__parent" and "__top" only
     * where the properties lack them. For example, a node with "__top": "x" and properties without
     * "_top" ends with properties "_top": "x", while an existing "_top" is kept.
     */
    private void adaptWidget(Map<String, Object> map, Map<String, Object> property) {
        if (map == null || property == null) {
            return;
        }
        if (!property.containsKey(KEY_PARENT)
                && map.containsKey(KEY_PARENT_A)) {
            property.put(KEY_PARENT, map.get(KEY_PARENT_A));
        }
        if (!property.containsKey(KEY_TOP)
                && map.containsKey(KEY_TOP_A)) {
            property.put(KEY_TOP, map.get(KEY_TOP_A));
        }

    }

    /**
     * Stamps each non-null bean with its id's host from mLocalHostMap, which is null for an id
     * missing there, and writes them all in one batch. It must run after mLocalHostMap has been
     * replaced, or hosts resolved in the same load are missed.
     */
    private void initAnnounceDb(Map<String, AnnounceJsonBean> m) {
        if (m == null || m.size() <= 0) {
            return;
        }
        Set<String> set = m.keySet();
        List<AnnounceJsonBean> list = new ArrayList<AnnounceJsonBean>();
        for (String k : set) {
            String host = mLocalHostMap.get(k);
            AnnounceJsonBean value = m.get(k);
            if (null != value) {
                value.setHost(host);
                list.add(value);
            }

        }
        AnnounceJsonBeanOrmDao.InsertOrUpdate(list);
    }

    /**
     * Indexes entries by component id, skipping null entries. Two entries with the same namespace
     * and name leave only the later one.
     */
    private void parseComponentConfig(List<ComponentEntry> componentEntries) {
        Map<String, ComponentEntry> entryMap = new HashMap<>();
        for (ComponentEntry componentEntry : componentEntries) {
            if (null != componentEntry) {
                entryMap.put(ProtocolUtils.getComId(componentEntry.mNamespace
                        , componentEntry.mName), componentEntry);
            }
        }
        // The whole map is assigned at once, so a reader of the volatile field gets either the
        // previous map or the complete new one.
        componentEntryMap = entryMap;
    }

    private void parseDataSourceConfig() {
        mDataSourceMap = Json2JavaUtil.presetDatasourceToMap(
                AppFactory.instance().getJsonFactory());
    }

    private void parsePageAttributes() {
        mPageAttributes = Json2JavaUtil.presetPageAttrToMap(
                AppFactory.instance().getJsonFactory());
    }

    private void parsePageConfig() {
        long startTime = System.currentTimeMillis();
        String mLocalConfig = ProtocolUtils.getLocalConfig();
        // Parses the page entries together with the local config string from ProtocolUtils. The
        // result can be null, which the size calculation below treats as 0 entries.
        mAllConfig = Json2JavaUtil.presetPagesToMap(AppFactory.instance().getJsonFactory(),
                mLocalConfig);
        haveInitial = new Object();
        int size = mAllConfig != null ? mAllConfig.size() : 0;
        long endTime = System.currentTimeMillis();
        Logger.w(TAG, "解析配置文件耗时[" + (endTime - startTime) + "]ms 一共 " + size + " 配置项");
    }

    /**
     * Both maps are replaced once filled, so a null parse leaves them empty rather than null
     * and initWidgetConfig will not parse again. A node is kept only where "properties" or "event"
     * is a map, so a path may be in one map and missing from the other.
     */
    private void parseWidgetConfig() {
        final String mLocalConfig = ProtocolUtils.getLocalConfig();
        Map<String, Map<String, Object>> widgetMap = new HashMap<String, Map<String, Object>>();
        Map<String, Map<String, Object>> widgetEvents = new HashMap<String, Map<String, Object>>();
        Map<String, Map<String, Object>> tmp = Json2JavaUtil.presetWidgeToMap(
                AppFactory.instance().getJsonFactory(), mLocalConfig);
        if (tmp != null) {
            Set<String> mKey = tmp.keySet();
            for (String key : mKey) {
                Map<String, Object> mTmp = tmp.get(key);
                if (mTmp == null) {
                    continue;
                }
                Object properties = mTmp.get(KEY_PROPERTIES);
                Object event = mTmp.get(KEY_EVENT);
                if (properties != null && (properties instanceof Map)) {
                    // This is the same map object that is stored in widgetMap, so the keys
                    // adaptWidget adds are what getWidgetBean later returns.
                    Map<String, Object> properrtiesMap = (Map<String, Object>) properties;
                    adaptWidget(mTmp, properrtiesMap);
                    widgetMap.put(key, properrtiesMap);
                }
                if (event != null && (event instanceof Map)) {
                    widgetEvents.put(key, (Map<String, Object>) event);
                }
            }
        }
        // Events are assigned before mWidgetMap because initWidgetConfig checks only mWidgetMap.
        // Once that field is non-null, the events map is already set.
        mWidgetEvents = widgetEvents;
        mWidgetMap = widgetMap;
    }

    /**
     * Resolves the host of each id in data into map. A host string is either used literally or
     * treated as a key into that id's service entry in m. Existing entries in map are overwritten
     * for the same id.
     */
    private void setMapData(Map<String, Map<String, Object>> m, Map<String, AnnounceJsonBean> data, Map<String, String> map) {
        boolean isM = false == (m == null);
        if (data == null) {
            return;
        }
        Set<String> mKey = data.keySet();
        if (mKey == null) {
            return;
        }
        String value = null;
        String key = null;
        for (String k : mKey) {
            AnnounceJsonBean mAnno = data.get(k);
            if (null != mAnno) {
                value = mAnno.getHost();
            }
            if (value == null) {
                continue;
            }
            // When extractString returns the host unchanged, the host is a plain string. Otherwise
            // the returned string names a field in the service config for the same id.
            String res = JsonFileUtils.extractString(value);
            if (value.equals(res)) {
                //data里面的host是直接字符串
                key = k;
                map.put(key, "" + value);
            } else {

                //data里面的host需要解析
                if (isM) {
                    Map<String, Object> mHost = m.get(k);
                    if (null != mHost) {
                        Object mObj = mHost.get(res);
                        key = k;
                        // A field missing from the service entry concatenates to the text "null",
                        // which is stored as the host.
                        String tmpValue = "" + mObj;
                        map.put(key, tmpValue.trim());
                    }
                }
            }
        }
    }

    @Override
    public List<String> getAllPageIds() {
        // Returns a new list copied from the page keys, so callers can change it freely. It
        // returns null while pages are unparsed.
        synchronized (ConfigManager.class) {
            if (mAllConfig == null) {
                Logger.w(TAG, "getAllPageIds 解析配置文件 发现初始化json文件----mAllConfig 是null");
            } else {
                Set<String> mKeys = mAllConfig.keySet();
                if (mKeys == null) {
                    return null;
                }
                List<String> tmp = new ArrayList<>();
                for (String mKey : mKeys) {
                    tmp.add(mKey);
                }
                return tmp;
            }
            return null;
        }
    }

    public Map<String, ComponentEntry> getBuildMap() {
        return componentEntryMap;
    }

    @Override
    public String getComIdByHost(String hostOrUrl) {
        String host = hostOrUrl;
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        if (TextUtils.isEmpty(host.trim())) {
            return null;
        }
        if (mOnlineHostMap != null) {
            Set<String> mKey = mOnlineHostMap.keySet();
            if (mKey != null) {
                // When several hosts are prefixes of the URL, the one met first in HashMap
                // iteration order wins, so overlapping prefixes give an unstable result.
                for (String node : mKey) {
                    String value = mOnlineHostMap.get(node);
                    if (value != null && host.startsWith(value)) {
                        return node;
                    }
                }
            }

        }
        if (mLocalHostMap != null) {
            Set<String> mLocKey = mLocalHostMap.keySet();
            if (mLocKey != null) {
                for (String node : mLocKey) {
                    String value = mLocalHostMap.get(node);
                    if (value != null && host.startsWith(value)) {
                        return node;
                    }
                }
            }
        }

        // check if the url in the file storage manager directory
        if (host.contains(WebViewConst.FILE_STORAGE_RELATIVE_PATH)) {
            final String storageId = WebViewUtils.getComponentIdByUrl(host);
            if (storageId != null) {
                return storageId;
            }
        }

        // 去掉根路径后，取第一段路径作为组件id
        String resultStr = host.replaceFirst(StringUtils.escape(rootPath), "");
        if (resultStr != null && !host.equals(resultStr)) {
            final String[] outList = resultStr.split(StringUtils.escape(File.separator));
            if (outList != null && outList.length > 0) {
                final String temp = outList[0];
                if (mLocalHostMap.containsKey(temp)) {
                    return temp;
                }
            }
        }
        //资源在asset中
        String assetStr = host.replaceFirst(StringUtils.escape("file:///android_asset/app_factory/h5_app/"), "");
        if (assetStr != null && !host.equals(assetStr)) {
            final String[] outList = assetStr.split(StringUtils.escape(File.separator));
            if (outList != null && outList.length > 0) {
                final String temp = outList[0];
                if (mLocalHostMap.containsKey(temp)) {
                    return temp;
                }
                Logger.w(TAG, "本地的id 在配置文件announce.json 中是不存在的" + temp);
            }
        }
        return null;
    }

    @Override
    public IConfigBean getComponentConfigBean(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        if (TextUtils.isEmpty(id.trim())) {
            return null;
        }
        IConfigBean result = null;
        if (componentEntryMap != null) {
            String comKey = ComponentEntry.getRealComponentId(id);
            LazyInitUtils.initComponent(comKey);
            ComponentEntry tmp = componentEntryMap.get(comKey);
            if (null != tmp) {
                result = new ConfigBean(comKey, tmp.mPropertyMap);
            }
        }
        return result;
    }

    /**
     * componentEntryMap must already be set by initComponentConfig or resetComponentConfig before
     * this is called.
     */
    public ComponentEntry getComponentEntryByKey(String key) {
        if (componentEntryMap.containsKey(key)) {
            return componentEntryMap.get(key);
        }
        return null;
    }

    @Override
    public IConfigBean getDataSourceBean(String pluginId) {
        if (ProtocolUtils.isEmpty(pluginId)) {
            Logger.w(TAG, "pluginId is null");
            return null;
        }
        IConfigBean result = null;
        if (mDataSourceMap != null) {
            // Once the map is loaded, an unknown plugin id still yields a bean, built over a null
            // map. Null comes back only before initDataSourceConfig has run.
            result = new ConfigBean(pluginId, mDataSourceMap.get(pluginId));
        }
        return result;
    }

    @Override
    public String getEnvironment(String key) {
        return AppFactory.instance().getEnvironment(key, null);
    }

    @Override
    public String getHostById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        if (TextUtils.isEmpty(id.trim())) {
            return null;
        }
        LazyInitUtils.initComponent(id);
        //在线显示
        String svValue = null;
        String resSv = null;
        if (mOnlineHostMap != null) {
            svValue = mOnlineHostMap.get(id);
        }
        if (svValue != null && svValue.trim().length() != 0) {
            resSv = svValue;
        } else {
            if (mLocalHostMap != null) {
                resSv = mLocalHostMap.get(id);
            }
        }
        return resSv;
    }

    @Override
    public IConfigBean getPageAttributesBean(String componentId, String pageName) {
        synchronized (ConfigManager.class) {
            if (TextUtils.isEmpty(componentId) || TextUtils.isEmpty(pageName)) {
                Logger.w(TAG, "解析配置文件 componentId = null 或 pageName = null");
                return null;
            }
            if (mPageAttributes == null) {
                Logger.w(TAG, "解析配置文件 发现初始化json文件----mPageAttributes 是null");
                return null;
            }
            LazyInitUtils.initComponent(componentId);
            Object comTmp = mPageAttributes.get(componentId);
            if (null != comTmp && (comTmp instanceof Map)) {
                Map<String, Object> attrMap = (Map<String, Object>) comTmp;
                Object pageAttr = attrMap.get(pageName);
                if (null != pageAttr
                        && (pageAttr instanceof Map)) {
                    Map<String, Object> propertiesTmp = (Map<String, Object>) pageAttr;
                    return new ConfigBean(componentId + ":" + pageName, propertiesTmp);
                } else {
                    Logger.w("ConfigBean", "PageAttributesBean is " + componentId + ":" + pageName + " propertiesis null or 不是一个Map");
                }
            }
            return null;
        }
    }

    @Override
    public IConfigBean getPageConfigBean(@NonNull String configId) {
        synchronized (ConfigManager.class) {
            if (TextUtils.isEmpty(configId)) {
                Logger.w(TAG, "解析配置文件 configId 是null");
                return null;
            }
            if (mAllConfig == null) {
                Logger.w(TAG, "解析配置文件 发现初始化json文件----mAllConfig 是null");
                return null;
            }
            Object configObj = mAllConfig.get(configId);
            if (null != configObj && (configObj instanceof Map)) {
                Map<String, Object> configObjMap = (Map<String, Object>) configObj;
                Object protMap = configObjMap.get(KEY_PROPERTIES);
                Object natMap = configObjMap.get(ConfigConstant.KEY_NATIVE_INJECTIONS);

                if (null != protMap
                        && (protMap instanceof Map)) {
                    Map<String, Object> propertiesTmp = (Map<String, Object>) protMap;
                    Map<String, Object> nativeTmp = null;
                    if (null != natMap && (natMap instanceof Map)) {
                        nativeTmp = (Map<String, Object>) natMap;
                    } else {
                        Logger.w("ConfigBean", "configId is " + configId + " native-injectionsis null or 不是一个Map");
                    }

                    return new ConfigBean(configId, propertiesTmp, nativeTmp);
                } else {
                    Logger.w("ConfigBean", "configId is " + configId + " propertiesis null or 不是一个Map");
                }
            }
            return null;
        }
    }

    @Override
    public List<String> getPageIds(String componentId, String pageName) {
        synchronized (ConfigManager.class) {
            if (mAllConfig == null) {
                Logger.w(TAG, "getPageIds 解析配置文件 发现初始化json文件----mAllConfig 是null");
                return null;
            } else {
                if (TextUtils.isEmpty(componentId) || TextUtils.isEmpty(pageName)) {
                    Logger.w(TAG, "getPageIds 解析配置文件 参数是 null");
                    return null;
                }
                LazyInitUtils.initComponent(componentId);
                Set<String> mKeys = mAllConfig
                        .keySet();
                if (mKeys == null) {
                    return null;
                }
                List<String> tmp = new ArrayList<String>();
                for (String key : mKeys) {
                    Object mTmp = mAllConfig.get(key);
                    if (mTmp == null || !(mTmp instanceof Map)) {
                        continue;
                    }
                    Map<String, Object> mMap = (Map<String, Object>) mTmp;
                    Object pageNameTmp = mMap.get(ConfigConstant.PAGE_NAME);

                    if (pageNameTmp == null
                            || !(pageNameTmp instanceof String)) {
                        continue;
                    }
                    String pageNameNode = pageNameTmp.toString();
                    if (pageNameNode.equals(pageName)) {
                        Object comp = mMap.get(ConfigConstant.COMPONENT);
                        if (null != comp && (comp instanceof Map)) {
                            Map<String, Object> comNode = (Map<String, Object>) comp;
                            Object txtName = comNode.get(ConfigConstant.NAME);
                            Object txtNamespace = comNode
                                    .get(ConfigConstant.NAMESPACE);
                            if (txtName == null || txtNamespace == null) {
                                continue;
                            }
                            // For example, a namespace "ns" and name "home" give whatever
                            // ProtocolUtils.getComId returns, and the page is kept only when that
                            // string equals componentId exactly.
                            String result = ProtocolUtils.getComId(txtNamespace.toString(),
                                    txtName.toString());
                            if (componentId.equals(result)) {
                                tmp.add(key);
                            }

                        }
                    }
                }

                return tmp;
            }
        }
    }

    /**
     * Returns the live map without a copy, so changes made by callers affect later lookups.
     */
    public Map<String, Object> getPagesMap() {
        return mAllConfig;
    }

    @Override
    public IConfigBean getServiceBean(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        if (TextUtils.isEmpty(id.trim())) {
            return null;
        }
        LazyInitUtils.initComponent(id);
        IConfigBean result = null;
        if (mServiceMap != null) {
            result = new ConfigBean(id, mServiceMap.get(id));
        }
        return result;
    }

    @Override
    public IConfigBean getWidgetBean(String path) {
        if (ProtocolUtils.isEmpty(path)) {
            return null;
        }
        IConfigBean result = null;
        if (mWidgetMap != null) {
            // As with the other map-backed getters, an unknown path gives a bean over a null map
            // once widgets are parsed.
            result = new ConfigBean(path, mWidgetMap.get(path));
        }
        return result;
    }

    @Override
    public IConfigBean getWidgetEvents(String path) {
        if (ProtocolUtils.isEmpty(path)) {
            return null;
        }
        IConfigBean result = null;
        if (mWidgetEvents != null) {
            result = new ConfigBean(path, mWidgetEvents.get(path));
        }
        return result;
    }

    public Map<String, Map<String, Object>> getWidgetMap() {
        return mWidgetMap;
    }

    /**
     * The component map is built at most once. Later lists are ignored unless resetComponentConfig
     * is used.
     */
    public void initComponentConfig(List<ComponentEntry> componentEntries) {
        if (componentEntries == null) {
            new IllegalArgumentException("ConfigManager 检查发现 参数 componentEntries 是null");
        }
        if (componentEntryMap == null) {
            synchronized (ConfigManager.class) {
                if (componentEntryMap == null) {
                    parseComponentConfig(componentEntries);
                }
            }
        }
    }

    public void initDataSourceConfig() {
        if (mDataSourceMap == null) {
            synchronized (ConfigManager.class) {
                if (mDataSourceMap == null) {
                    parseDataSourceConfig();
                }
            }
        }
    }

    public void initPageAttributes() {
        if (mPageAttributes == null) {
            synchronized (ConfigManager.class) {
                if (mPageAttributes == null) {
                    parsePageAttributes();
                }
            }
        }
    }

    public void initPageConfig() {
        if (mAllConfig == null) {
            synchronized (ConfigManager.class) {
                if (mAllConfig == null) {
                    parsePageConfig();
                }
            }
        }
    }

    public void initServiceComponentConfig() {
        // mOnlineHostMap is set at construction and never set to null, so in practice this reruns
        // while mServiceMap is null, including after a parse that returned null.
        if (mOnlineHostMap == null || mServiceMap == null) {
            synchronized (ConfigManager.class) {
                if (mOnlineHostMap == null || mServiceMap == null) {
                    initServiceComponentConfig(context);
                }
            }
        }
    }

    public void initWidgetConfig() {
        if (mWidgetMap == null) {
            synchronized (ConfigManager.class) {
                if (mWidgetMap == null) {
                    parseWidgetConfig();
                }
            }
        }
    }

    /**
     * Clears and drops the component, page and page-attribute data. The widget, data-source,
     * service and host maps keep their contents.
     */
    public void onDestory() {
        if (componentEntryMap != null)
            componentEntryMap.clear();
        componentEntryMap = null;
        if (mAllConfig != null)
            mAllConfig.clear();
        if (mPageAttributes != null)
            mPageAttributes.clear();
        mPageAttributes = null;
        mAllConfig = null;
        haveInitial = null;
        CONFIG_ASSETS_PATH = null;
    }

    /**
     * Rebuilds the component map from the given list even when one exists, replacing it as a
     * whole.
     */
    public void resetComponentConfig(List<ComponentEntry> componentEntries) {
        if (componentEntries == null) {
            new IllegalArgumentException("ConfigManager 检查发现 参数 componentEntries 是null");
        }
        synchronized (ConfigManager.class) {
            parseComponentConfig(componentEntries);
        }
    }

    public void resetPageAttributes() {
        synchronized (ConfigManager.class) {
            parsePageAttributes();
        }
    }

    public void resetPageConfig() {
        synchronized (ConfigManager.class) {
            parsePageConfig();
        }
    }

    /**
     * 获取当前环境值key
     */
    @Override
    @Deprecated
    public ProtocolConstant.ENV_TYPE getEnvironment() {
        ProtocolConstant.ENV_TYPE result = ProtocolConstant.ENV_TYPE.UNKNOWN;
        String tmpValue = getEnvironment("env");
        int value = 0;
        try {
            // Integer.valueOf throws NumberFormatException for a null or non-numeric string, so a
            // missing or bad "env" leaves 0, which ProtocolUtils.getEnvByKey then maps.
            value = Integer.valueOf(tmpValue);
        } catch (NumberFormatException e) {
            Logger.w("ConfigBean", "value change int error" + e.getMessage());
        }
        return ProtocolUtils.getEnvByKey(value);
    }


    /**
     * 初始化服务组件的内容
     */
    public void initServiceComponentConfig(Context context) {
        if (context == null) {
            new IllegalArgumentException("initServiceConfig 检查发现 参数 context 是null");
        }
        // Reads the "online-h5" and "local-h5" sections of the same components.json asset, plus
        // the preset service config.
        Map<String, AnnounceJsonBean> onlineM = JsonFileUtils
                .parserNewComponent(context,
                        "app_factory/app/components.json",
                        "online-h5");
        Map<String, AnnounceJsonBean> localM = JsonFileUtils.parserNewComponent(context,
                "app_factory/app/components.json",
                "local-h5");
        Map<String, Map<String, Object>> serviceMap = Json2JavaUtil.presetServiceToMap(AppFactory.instance().getJsonFactory());
        // The copies keep ids already known, and setMapData adds or overwrites only ids it
        // resolves in this load.
        Map<String, String> onlineHostMap = new HashMap<String, String>(mOnlineHostMap);
        Map<String, String> localHostMap = new HashMap<String, String>(mLocalHostMap);
        setMapData(serviceMap, onlineM, onlineHostMap);
        setMapData(serviceMap, localM, localHostMap);
        // The new maps are published before initAnnounceDb, which reads mLocalHostMap. mServiceMap
        // is assigned after the host maps, so initServiceComponentConfig() sees a non-null service
        // map only once the host maps are ready.
        mOnlineHostMap = onlineHostMap;
        mLocalHostMap = localHostMap;
        mServiceMap = serviceMap;
        initAnnounceDb(localM);
    }
}
