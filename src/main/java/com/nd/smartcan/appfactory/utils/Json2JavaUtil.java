/*
 * Reads the app's JSON configuration through an IJsonFactory and reshapes it into maps and beans
 * keyed for lookup. Each preset method loads one file by path, such as app/announce.json,
 * app/components.json, app/service.json or a locale's pages.json and widgets.json. It skips
 * entries of the wrong shape and keys the rest by component id, plugin id or widget key. The
 * getMapStringProp helpers and queryInteger/queryString read single values defensively, returning
 * an empty string or null instead of throwing. Several loaders time themselves and log the cost.
 */
package com.nd.smartcan.appfactory.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBean;
import com.nd.smartcan.appfactory.Config.dao.ComponentJsonBean;
import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * 配置文件转Map的工具类
 */
public class Json2JavaUtil {

    static final String KEY_PLUGIN_ID = "plugin_id";
    static final String KEY_PROPERTIES = "properties";
    static final String KEY_COMPONENT = "component";
    static final String KEY_TYPE = "type";
    static final String KEY_NAME = "name";
    static final String KEY_HOST = "host";
    static final String KEY_NAMESPACE = "namespace";
    static final String KEY_VERSION = "version";
    public final static String DEFAULT_LANG_ENV = "zh-CN";

    private static final String TAG = "Json2JavaUtil";

    /**
     * A null factory yields an empty map; otherwise the factory's result for /app/app.json is
     * returned as is.
     */
    public static Map<String, Object> getConfigJson(IJsonFactory factory) {
        Map<String, Object> appMap = new HashMap<String, Object>();
        if (null != factory) {
            long start = System.currentTimeMillis();
            appMap = factory.getMapByPath("/app/app.json");
            Logger.i(TAG, "Make-config.json costs " + (System.currentTimeMillis() - start) + " ms");
        }
        return appMap;
    }

    /**
     * 取map中p1对应的子Map里p2的字符串值，取不到时返回空串
     */
    static String getMapStringProp(Map<String, Object> map, String p1, String p2) {
        // Example: for {"component": {"name": "chat"}}, with p1 "component" and p2 "name", the
        // result is "chat". A missing key, a non-map p1 value or a null p2 value gives "", and
        // non-string values come back through toString().
        if (map != null) {
            Object obj1 = map.get(p1);
            if (obj1 instanceof Map<?, ?>) {
                Map<Object, Object> map2 = (Map<Object, Object>) obj1;
                if (map2 != null && map2.get(p2) != null) {
                    return map2.get(p2).toString();
                }
            }
        }
        return "";
    }

    /**
     * Single-level form: returns the value under p1 as a string, or "" when the map or the value
     * is null.
     */
    static String getMapStringProp(Map<String, Object> map, String p1) {
        if (map != null) {
            Object obj1 = map.get(p1);
            if (obj1 != null) {
                return obj1.toString();
            }
        }
        return "";
    }

    /**
     * Builds one AnnounceJsonBean for each map entry in the list stored under localeKey in
     * app/announce.json, keyed by ProtocolUtils.getComId(namespace, name). An entry with the same
     * component id as an earlier one overwrites it. An exception ends the scan, but the beans
     * already collected are kept.
     */
    public static Map<String, AnnounceJsonBean> presetAnnounceToBeanMap(IJsonFactory factory, String localeKey) {
        HashMap<String, AnnounceJsonBean> resultBean = new HashMap<String, AnnounceJsonBean>();
        long start = System.currentTimeMillis();
        try {
            if (factory != null) {
                Map<String, Object> announceMap = factory.getMapByPath("app/announce.json");
                if (null != announceMap) {
                    Object mapObj = announceMap.get(localeKey);
                    if (mapObj instanceof List<?>) {
                        List<?> list = (List<?>) mapObj;
                        if (list != null) {
                            for (Object object : list) {
                                if (object instanceof Map<?, ?>) {
                                    AnnounceJsonBean bean;
                                    Map<String, Object> map = (Map<String, Object>) object;
                                    String name = getMapStringProp(map, KEY_COMPONENT, KEY_NAME);
                                    String namespace = getMapStringProp(map, KEY_COMPONENT, KEY_NAMESPACE);
                                    // Host is trimmed, and missing fields come through as "" from
                                    // getMapStringProp rather than null.
                                    String host = getMapStringProp(map, KEY_HOST).trim();
                                    String version = getMapStringProp(map, KEY_VERSION);
                                    String com_id = ProtocolUtils.getComId(namespace, name);
                                    bean = new AnnounceJsonBean(localeKey, namespace, name, host, version);
                                    resultBean.put(com_id, bean);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Something wrong @presetAnnounceToBeanMap." + e.getMessage());
        }
        long end = System.currentTimeMillis();
        Logger.i(TAG, "Make-announce.json costs " + (end - start) + " ms");
        return resultBean;
    }

    /**
     * Builds a ComponentJsonBean for each entry of app/components.json; an entry is skipped unless
     * it is a map whose "type" value is a list. Results are keyed by component id, and a later
     * duplicate replaces an earlier one.
     */
    public static Map<String, ComponentJsonBean> presetComponentToBeanMap(IJsonFactory factory) {
        HashMap<String, ComponentJsonBean> resultBean = new HashMap<String, ComponentJsonBean>();
        try {
            if (factory != null) {
                List<?> list = factory.getListByPath("app/components.json");
                if (list != null) {
                    for (Object object : list) {
                        if (!(object instanceof Map<?, ?>)) {
                            continue;
                        }
                        Map<String, Object> map = (Map<String, Object>) object;
                        if (map == null) {
                            continue;
                        }
                        String name = getMapStringProp(map, KEY_COMPONENT, KEY_NAME);
                        String namespace = getMapStringProp(map, KEY_COMPONENT, KEY_NAMESPACE);
                        Object typeObj = map.get(KEY_TYPE);
                        if (!(typeObj instanceof List<?>)) {
                            continue;
                        }
                        List<String> types = (List<String>) typeObj;
                        if (types == null) {
                            continue;
                        }
                        HashMap<String, Map> map2 = new HashMap();
                        // Each type name is also looked up as a key of the same entry. With type
                        // ["page", "service"] and a map under "page" only, map2 holds just the
                        // "page" properties.
                        for (String string : types) {
                            Object propertiesValue = map.get(string);
                            if (propertiesValue instanceof Map<?, ?>) {
                                map2.put(string, (Map<String, Object>) propertiesValue);
                            }
                        }
                        ComponentJsonBean bean = new ComponentJsonBean(namespace, name, types, map2);
                        String com_id = ProtocolUtils.getComId(namespace, name);
                        resultBean.put(com_id, bean);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Something wrong @presetComponentToBeanMap." + e.getMessage());
        }
        return resultBean;
    }

    public static Map<String, Map<String, Object>> presetDatasourceToMap(IJsonFactory factory) {
        // Created lazily, so the method returns null, not an empty map, when the factory is null
        // or no entry has a plugin_id.
        Map<String, Map<String, Object>> datasourceProperties = null;
        try {
            if (factory != null) {
                List<?> datasourceList = factory.getListByPath("/app/datasources.json");
                if (datasourceList != null) {
                    for (Object datasourceObj : datasourceList) {
                        if (!(datasourceObj instanceof Map<?, ?>)) {
                            continue;
                        }
                        Map<String, Object> datasourceMap = (Map<String, Object>) datasourceObj;
                        if (datasourceMap != null && datasourceMap.get(KEY_PLUGIN_ID) != null) {
                            // A plugin_id that is not a String throws ClassCastException here; the
                            // outer catch logs it, and the entries gathered so far are returned.
                            String pluginId = (String) datasourceMap.get(KEY_PLUGIN_ID);
                            if (datasourceProperties == null) {
                                datasourceProperties = new HashMap<String, Map<String, Object>>();
                            }
                            // The properties value is stored as is, possibly null, and a repeated
                            // plugin_id replaces the earlier entry.
                            datasourceProperties.put(pluginId, (Map<String, Object>) datasourceMap.get(KEY_PROPERTIES));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Something wrong @presetDatasourceToMap." + e.getMessage());
        }
        return datasourceProperties;
    }

    /**
     * 初始化页面属性Map
     *
     * @param factory
     * @return
     */
    public static Map<String, Object> presetPageAttrToMap(IJsonFactory factory) {
        // Returns the factory's map for /app/page_attributes.json unchanged, or null when there is
        // no factory.
        if (null != factory) {
            return factory.getMapByPath("/app/page_attributes.json");
        }
        return null;
    }

    public static Map<String, Object> presetPagesToMap(IJsonFactory factory, String local) {
        Map<String, Object> pages = null;
        long start = System.currentTimeMillis();
        if (factory != null) {
            // Tries the locale's own pages.json first and falls back to the zh-CN copy when it is
            // absent; the result is still null if neither loads.
            pages = factory.getMapByPath("/" + local + "/pages/pages.json");
            if (pages == null) {
                pages = factory.getMapByPath("/zh-CN/pages/pages.json");
            }
        }
        long end = System.currentTimeMillis();
        Logger.i(TAG, "Make-pages.json costs " + (end - start) + " ms");
        return pages;
    }

    public static Map<String, String> presetRouteToRouteBean(IJsonFactory factory) {
        HashMap<String, String> routeMap = new HashMap<String, String>();
        Map<String, Object> routeAlone = null;
        long start = System.currentTimeMillis();
        if (factory != null) {
            routeAlone = factory.getMapByPath("/app/routes.json");
            if (routeAlone != null) {
                Set<String> routeKeySet = routeAlone.keySet();
                for (String pi_type : routeKeySet) {
                    // Every top-level key of routes.json is kept, with its value converted by
                    // toString(), so nested values become their string form.
                    routeMap.put(pi_type, routeAlone.get(pi_type).toString());
                }
            }
        }
        long end = System.currentTimeMillis();
        Logger.i(TAG, "Make-routes.json costs " + (end - start) + " ms");
        return routeMap;
    }

    /**
     * Maps each service entry of /app/service.json to its properties, skipping entries that are
     * not maps or whose component lacks a namespace or a name.
     */
    public static Map<String, Map<String, Object>> presetServiceToMap(IJsonFactory factory) {
        long start = System.currentTimeMillis();
        Map srvMap = new HashMap();
        try {
            if (factory != null) {
                List<?> list = factory.getListByPath("/app/service.json");
                if (list != null) {
                    for (Object object : list) {
                        if (!(object instanceof Map<?, ?>)) {
                            continue;
                        }
                        Map<String, Object> map = null;
                        try {
                            map = (Map<String, Object>) object;
                            Map<String, Object> componentMap = (Map<String, Object>) map.get("component");
                            if (componentMap != null && componentMap.get("namespace") != null
                                    && componentMap.get("name") != null) {
                                // The key is "namespace.name": for example, namespace "demo" and
                                // name "chat" give "demo.chat", which maps to that entry's
                                // properties value.
                                String key = new StringBuilder(componentMap.get("namespace")
                                        .toString()).append(".")
                                        .append(componentMap.get("name").toString()).toString();
                                srvMap.put(key,
                                        map.get("properties"));
                            }
                        } catch (ClassCastException e) {
                            // A cast failure, such as a component value that is not a map, skips
                            // only that entry; other exceptions reach the outer catch and end the
                            // whole scan.
                            Logger.e(TAG, e.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Something wrong @presetServiceToMap." + e.getMessage());
        }
        long end = System.currentTimeMillis();
        Logger.i(TAG, "Make-services.json costs " + (end - start) + " ms");
        return srvMap;
    }

    /**
     * Loads widgets from the locale's widgets.json, falling back to zh-CN. Only top-level entries
     * whose value is a map are kept, under their widget key, and an empty map is returned when
     * nothing loads.
     */
    public static Map<String, Map<String, Object>> presetWidgeToMap(IJsonFactory factory, String localeKey) {
        long start = System.currentTimeMillis();
        Map<String, Map<String, Object>> widgetsBeans = new HashMap<String, Map<String, Object>>();
        if (factory != null) {
            Map<String, Object> widgets = factory.getMapByPath("/" + localeKey + "/pages/widgets.json");
            if (widgets == null) {
                widgets = factory.getMapByPath("/zh-CN/pages/widgets.json");
            }
            if (widgets != null) {
                Set<String> keys = widgets.keySet();
                for (String key : keys) {
                    Object obj = widgets.get(key);
                    if (obj instanceof Map<?, ?>) {
                        widgetsBeans.put(key, (Map<String, Object>) obj);
                    }
                }
            }
        }
        long end = System.currentTimeMillis();
        Logger.i(TAG, "Make-widgets.json costs " + (end - start) + " ms");
        return widgetsBeans;
    }

    /**
     * Returns Integer values as is and parses Strings: "42" gives 42, while "4x", a Long or a
     * Double give null. A null map or a blank key also gives null.
     */
    public static Integer queryInteger(Map<String, Object> map, String key) {
        if (map == null || key == null || key.trim().length() == 0) {
            return null;
        }
        Object obj = map.get(key);
        if (obj != null) {
            if (obj instanceof Integer) {
                return (Integer) obj;
            }
            if (obj instanceof String) {
                try {
                    return Integer.valueOf((String) obj);
                } catch (NumberFormatException e) {
                    Logger.e(TAG, e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Returns null for a null map, a blank key or a missing value. Map values are serialised to
     * JSON with Jackson, so {"a": 1} becomes {"a":1}, and a serialisation failure is logged and
     * gives null; any other value, lists included, uses toString().
     */
    public static String queryString(Map<String, Object> map, String key) {
        if (map == null || key == null || key.trim().length() == 0) {
            return null;
        }
        Object obj = map.get(key);
        if (obj != null) {
            if (!(obj instanceof Map)) {
                return obj.toString();
            } else {
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    return objectMapper.writeValueAsString(obj);
                } catch (JsonProcessingException e) {
                    Logger.e(TAG, e.getMessage());
                }
            }
        }
        return null;
    }
}
