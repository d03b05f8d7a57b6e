/*
 * Read and write access to one configuration section, identified by getConfigId. It holds flat
 * string properties, with typed getters that take a default value. It also holds grouped
 * properties, addressed by key, index within the group and sub-key, plus a separate injections
 * group. The section can be rendered as a JavaScript string.
 */
package com.nd.smartcan.appfactory.Config.Bean;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.HashMap;
import java.util.Map;

/**
 * 一段配置（组件、服务、页面）：单值属性与分组属性。
 */
public interface IConfigBean {
    String getConfigId();

    HashMap<String, String> getAllSingleProperty();

    Map<String, Object> getAllSinglePropertyWithObject();

    int getDrawableId(Context context, String name);

    int getGroupItemCount(String key);

    String getGroupProperty(String key, String subKey);

    String getInjectionsGroupData(int index, String subKey);

    int getInjectionsGroupItemCount();

    String getProperty(String key, String defaultValue);

    String getProperty(String key, int groupIndex, String subKey);

    boolean getPropertyBool(String key, boolean defaultValue);

    int getPropertyInt(String key, int defaultValue);

    Map<String, Object> getPropertyMap(String key, int groupIndex, String subKey);

    PageUri getPropertyPageUri(String key, PageUri defaultValue);

    void setProperty(String key, String value);

    String toJsString();
}
