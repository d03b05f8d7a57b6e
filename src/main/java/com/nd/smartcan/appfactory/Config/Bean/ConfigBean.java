/*
 * Wraps one configuration's key/value map, plus an optional map of native injection entries,
 * behind the IConfigBean interface. Plain lookups read the property map directly and fall back to
 * a caller's default. The typed getters for booleans, ints and page URIs are built on that string
 * lookup. Grouped and indexed lookups, item counts, flattening and JSON output are handed to
 * ConfigUtils, always with the config id passed along. setProperty writes into the same map that
 * the other getters read.
 */
package com.nd.smartcan.appfactory.Config.Bean;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置文件实体类
 *
 */
public final class ConfigBean implements IConfigBean {

    /**
     * 原生注入数据
     */
    private Map<String, Object> nativeInjectionsData = null;
    /**
     * 配置数据
     */
    private Map<String, Object> propertyData = null;
    /**
     * Passed along with the map to every ConfigUtils lookup and count.
     */
    private String mConfigId = null;

    public ConfigBean(final String configId, final Map<String, Object> data) {
        this(configId, data, null);
    }

    /**
     * The property map is kept by reference, so setProperty writes into the caller's map. Only a
     * null property map is replaced with an empty HashMap; a null native map stays null.
     */
    public ConfigBean(final String configId, final Map<String, Object> data, final Map<String, Object> nativeData) {
        mConfigId = configId;
        propertyData = data;
        nativeInjectionsData = nativeData;
        if (propertyData == null) {
            propertyData = new HashMap<String, Object>();
        }
    }

    @Deprecated
    @Override
    public HashMap<String, String> getAllSingleProperty() {
        return ConfigUtils.getAllSinglePro(propertyData);
    }

    @Deprecated
    @Override public Map<String, Object> getAllSinglePropertyWithObject() {
        return ConfigUtils.getAllSingleProWithObject(propertyData);
    }

    @Override
    public String getConfigId() {
        return mConfigId;
    }

    @Override
    public int getDrawableId(final Context context, String name) {
        return ProtocolUtils.getDrawableId(context, name);
    }

    @Override
    public int getGroupItemCount(String key) {
        return ConfigUtils.getGroupItemCount(propertyData, key, mConfigId);
    }

    @Override
    public String getGroupProperty(String key, String subKey) {
        // Shorthand for the first group entry of the key, at index 0.
        return getProperty(key, 0, subKey);
    }

    @Nullable
    @Override
    public String getInjectionsGroupData(int index, String subKey) {
        Object result = ConfigUtils.getPropertyObject(nativeInjectionsData,
                "native-injection", index, subKey, mConfigId);
        // A missing value gives an empty string rather than null, the same as the indexed
        // getProperty.
        if (result != null) {
            return result.toString();
        }
        return "";
    }

    @Override
    public int getInjectionsGroupItemCount() {
        return ConfigUtils.getGroupItemCount(nativeInjectionsData, "native-injection", mConfigId);
    }

    @Override
    public String getProperty(String key, String defaultValue) {
        // Keys that ConfigUtils reports as empty return the default before the map is read.
        if (ConfigUtils.isProEmpty(propertyData, key, mConfigId)) {
            return defaultValue;
        }
        Object obj = propertyData.get(key);
        // Only non-empty String values are returned. A value stored as a Boolean, a number or a
        // nested map also falls back to the default, e.g. a stored Boolean true with default "x"
        // gives "x".
        if ((obj != null) && (obj instanceof String)) {
            String temp = obj.toString();
            if (!TextUtils.isEmpty(temp)) {
                return temp;
            }
        }
        return defaultValue;
    }

    /**
     * @param key 配置文件中的键值，不应该为NULL，否则可能会抛出异常。或者当前配置信息不包含当前Key。
     * @return 获取布尔类型
     */
    @Override
    public boolean getPropertyBool(String key, boolean defaultValue) {
        // The default is turned into "true" or "false", so it comes back unchanged through
        // getProperty when the key has no usable value.
        String temp = getProperty(key, "" + defaultValue);
        if (temp != null) {
            temp = temp.trim();
        }
        // Boolean.valueOf is true only for "true" in any letter case, so a stored "yes" gives
        // false even when defaultValue is true.
        return Boolean.valueOf(temp);
    }

    @Override
    public int getPropertyInt(String key, int defaultValue) {
        String temp = getProperty(key, "" + defaultValue);
        int result = defaultValue;
        // A stored "12" gives 12. Text such as "12a" or " 12" throws NumberFormatException, which
        // is logged, and then defaultValue is returned.
        try {
            result = Integer.valueOf(temp);
        } catch (NumberFormatException e) {
            LogHandler.w("ComponentConfigBean", "getPropertyInt error key=" + key + " " + e.getMessage());
        }
        return result;
    }

    @Override
    public Map<String, Object> getPropertyMap(String key, int groupIndex, String subKey) {
        Object result = ConfigUtils.getPropertyObject(propertyData, key, groupIndex, subKey, mConfigId);
        if (result != null) {
            if (result instanceof Map) {
                // Any other non-null type, such as a String, is reported as null.
                return (Map<String, Object>) result;
            }
        }
        return null;
    }

    @Override
    public PageUri getPropertyPageUri(String key, PageUri defaultValue) {
        // A null default lets a missing, empty or non-String value be detected. Only then is
        // defaultValue returned; otherwise a new PageUri is built from the text.
        String temp = getProperty(key, null);
        if (temp == null) {
            return defaultValue;
        }
        return new PageUri(temp);
    }

    @Nullable
    @Override
    public String getProperty(String key, int groupIndex, String subKey) {
        Object result = ConfigUtils.getPropertyObject(propertyData, key, groupIndex, subKey, mConfigId);
        if (result != null) {
            return result.toString();
        }
        return "";
    }

    @Override
    public void setProperty(String key, String value) {
        LogHandler.w("IConfigBean", "setProperty  " + key + "=" + value);
        // Null or empty keys are logged and then ignored; a null value under a valid key is still
        // stored.
        if (!TextUtils.isEmpty(key)) {
            propertyData.put(key, value);
        }
    }

    @Override
    public String toJsString() {
        // "{}" is the fallback text handed to ConfigUtils for the JSON conversion.
        String temp = "{}";
        return ConfigUtils.toJsonString(propertyData, temp);
    }
}
