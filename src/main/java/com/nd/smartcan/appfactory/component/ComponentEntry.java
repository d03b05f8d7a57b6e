/*
 * A component's declaration, stored in public mutable fields. The first constructor takes the
 * property map directly. The second is for plugin declarations with a page address and an init
 * option; it chains to the first with a null map. Both constructors leave mPropertyMap non-null.
 */
package com.nd.smartcan.appfactory.component;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组件配置项：命名空间、名字、入口类、事件处理、数据提供者、属性。组件号为 "命名空间.名字"。
 */
public class ComponentEntry {
    public String mNamespace;
    public String mName;
    public String mEntryClass;
    public List<HandlerEventInfo> mHandlerEventInfo;
    public List<ProviderInfo> mProviderInfo;
    public Map<String, Object> mPropertyMap;
    public String mHref;
    public String mInitOption;
    /**
     * Stays 0 until setCreateTime is called.
     */
    public long createTime;

    public ComponentEntry(String namespace, String name, String entryClass, List<HandlerEventInfo> handlerEventInfo,
                          List<ProviderInfo> providerInfo, Map<String, Object> propertyMap) {
        mNamespace = namespace;
        mName = name;
        mEntryClass = entryClass;
        mHandlerEventInfo = handlerEventInfo;
        mProviderInfo = providerInfo;
        // Null becomes an empty map, so readers need no null check. A non-null map is kept as the
        // same object, so changes made through it by the caller show here.
        mPropertyMap = propertyMap == null ? new HashMap<String, Object>() : propertyMap;
    }

    /**
     * 由 main.xml 的插件声明构建：入口类、页面地址与初始化参数。
     */
    public ComponentEntry(String namespace, String name, String entryClass, String href, String initOption,
                          List<HandlerEventInfo> handlerEventInfo, List<ProviderInfo> providerInfo) {
        // The first constructor runs before href and initOption are set, and the property map
        // starts empty.
        this(namespace, name, entryClass, handlerEventInfo, providerInfo, null);
        mHref = href;
        mInitOption = initOption;
    }

    /**
     * 组件号：去掉首尾空白。
     */
    public static String getRealComponentId(String id) {
        // Trims whitespace at the ends only; for example, " a.b " becomes "a.b", and null stays
        // null.
        return id == null ? null : id.trim();
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
