/*
 * Helpers for lazy component initialization: splitting component entries into lazy and eager lists
 * from property flags, checking whether an id is declared or already registered, and triggering
 * initialization by id. Entry lookups compare ProtocolUtils.getComId(namespace, name) with the
 * given id. initComponent delegates to LazyInitComponentBuilder, while startComponentInit only
 * reports whether ComponentManager.getComponent returns an instance.
 */
package com.nd.smartcan.appfactory.lazyInit;

import androidx.annotation.Nullable;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LazyInitUtils {

    private static final String LAZY_INIT = "lazy_init";
    private static final String LAZY_INIT_ANDROID = "lazy_init_android";
    /**
     * Applies to entries that have properties but neither lazy key; false makes them eager.
     */
    public static final boolean LAZY_INIT_DEFAULT_VALUE = false;
    private static final String TAG = "LazyInitUtils";
    /**
     * Id that startComponentInit always refuses.
     */
    public static final String SPECIAL_COM = "com.nd.apf.react.native.widget";

    /**
     * 获取ComponentEntries中的懒加载组件与非懒加载组件
     * @return HashMap<String, List<ComponentEntry>> map,
     *         map的key为"true"和"false", 分别对应懒加载组件和非懒加载组件
     */
    public static HashMap<String, List<ComponentEntry>> getLazyInitOrNotComponents(List<ComponentEntry> componentEntries) {

        // Null or empty input returns null rather than a map holding two empty lists.
        if (isListEmpty(componentEntries)) {
            return null;
        }

        HashMap<String, List<ComponentEntry>> map = new HashMap<>();

        List<ComponentEntry> lazyInitList = new ArrayList<>();
        List<ComponentEntry> lazyInitWithNoValueList = new ArrayList<>();

        for (ComponentEntry entry : componentEntries) {
            if (entry == null) {
                continue;
            }

            Map<String, Object> propertyMap = entry.mPropertyMap;
            // Entries with no properties always load eagerly.
            if (propertyMap == null || propertyMap.size() == 0) {

                lazyInitWithNoValueList.add(entry);
                Logger.i(TAG, "正常加载的组件: " + entry.mNamespace + "." + entry.mName);
                continue;
            }

            // 只要任一配置显式为 "false", 组件即正常加载
            boolean lazyInitDisabled = "false".equalsIgnoreCase("" + entry.mPropertyMap.get(LAZY_INIT));
            boolean lazyInitAndroidDisabled = "false".equalsIgnoreCase("" + entry.mPropertyMap.get(LAZY_INIT_ANDROID));
            boolean hasLazyInitKey = propertyMap.containsKey(LAZY_INIT) || propertyMap.containsKey(LAZY_INIT_ANDROID);

            // With a lazy key present the entry is lazy unless a key says false; with neither key
            // present the default decides.
            if (hasLazyInitKey ? (!lazyInitDisabled && !lazyInitAndroidDisabled) : LAZY_INIT_DEFAULT_VALUE) {
                lazyInitList.add(entry);
                Logger.i(TAG, "懒加载的组件: " + entry.mNamespace + "." + entry.mName);
            } else {
                lazyInitWithNoValueList.add(entry);
                Logger.i(TAG, "正常加载的组件: " + entry.mNamespace + "." + entry.mName);
            }
        }

        // Keys are the strings "true" for lazy entries and "false" for eager ones.
        map.put(Boolean.TRUE.toString(), lazyInitList);
        map.put(Boolean.FALSE.toString(), lazyInitWithNoValueList);

        return map;
    }

    public static <T> boolean isListEmpty(List<T> list) {
        return list == null || list.size() == 0;
    }

    /**
     * 初始化指定组件，如果该组件已经初始化完毕，不再重复初始化
     */
    @Nullable
    public static ComponentBase initComponent(final String comId) {
        return LazyInitComponentBuilder.initComponent(comId);
    }

    public static boolean isComponentExists(final String comId) {

        if (comId == null) {
            return false;
        }

        List<ComponentEntry> mComponentEntries = AppFactory.instance().getComponentEntries();
        if (isListEmpty(mComponentEntries)) {
            return false;
        }

        for (ComponentEntry entry : mComponentEntries) {
            String name = ProtocolUtils.getComId(entry.mNamespace, entry.mName);
            // Returns on the first declared entry whose id matches; entries are not checked for
            // null here, unlike in the splitting method.
            if (name.equals(comId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isComponentInit(ComponentEntry entry) {

        if (entry == null) {
            return false;
        }
        return isComponentInit(ProtocolUtils.getComId(entry.mNamespace, entry.mName));
    }

    public static boolean isComponentInit(String comId) {

        if (ProtocolUtils.isEmpty(comId)) {
            return false;
        }
        ComponentManager componentManager = (ComponentManager) AppFactory.instance().
                getProtocolManager().getProtocol("cmp");
        // A non-null result from getComponent counts as initialized.
        return componentManager.getComponent(comId) != null;
    }

    /**
     * @return 返回成功初始化的组件个数
     */
    public static int startComponentInit(@Nullable List<String> comIds) {
        int num = 0;
        if (comIds != null && comIds.size() > 0) {
            for (String comId : comIds) {
                // Each success is counted, so a duplicated id adds one per occurrence.
                if (startComponentInit(comId)) num++;
            }
        }
        return num;
    }

    public static boolean startComponentInit(String comId) {

        if (comId == null) {
            return false;
        }
        // Ids made only of whitespace are rejected.
        if (comId.trim().length() == 0) {
            return false;
        }

        if (SPECIAL_COM.equals(comId)) {
            return false;
        }

        boolean isSuccess = false;
        IResourceProtocol componentProtocol = AppFactory.instance().getProtocol
                (ProtocolConstant.TYPE_PROTOCOL.COMPONENT);
        // The result is true only when the component protocol is a ComponentManager and
        // getComponent returns a non-null instance for the id.
        if (componentProtocol != null && componentProtocol instanceof ComponentManager) {
            Object cmp = ((ComponentManager) componentProtocol).getComponent(comId);
            if (cmp != null) {
                isSuccess = true;
            }
        }
        return isSuccess;
    }

}
