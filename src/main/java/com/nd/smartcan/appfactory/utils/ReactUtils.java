/*
 * Collects the React Native injection factories a page declares and turns them into lists the
 * React setup can use. assemblyPageDependencyInjection looks up the page's config by the id from
 * getPageId, keeps the class names of entries typed "android", and stores them as a string array
 * extra on the Intent. getInjectClasses reads that array back from a Bundle under the same key.
 * getAllInjectionFactoryClasses turns each name into an IRnInjectionFactory through ReflectHelper.
 * The remaining getAll* methods flatten component ids, React packages and view manager creators
 * out of those factories.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.nd.android.react.wrapper.ReactViewManagerCreator;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.script.react.IRnInjectionFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 关于react的工具类
 */
public final class ReactUtils {

    /**
     * Both assemblyPageDependencyInjection (writer) and getInjectClasses (reader) use this key, so
     * changing it on one side alone breaks the hand-off.
     */
    public static final String INJECTION_FACTORY_CALSSES = "injection_factory_classes";

    private ReactUtils() {

    }

    /**
     * 配置页面依赖注入(为intent设置附加信息)
     */
    public static boolean assemblyPageDependencyInjection(Intent intent, PageUri pageUri) {
        boolean result = false;
        // The do/while(false) block lets each failed check break straight to the single return
        // with result still false.
        do {
            if (intent == null || pageUri == null) {
                break;
            }

            // The config lookup needs a page id; an empty or null id ends the method with false
            // and writes no extra.
            String pageId = getPageId(pageUri);
            if (TextUtils.isEmpty(pageId)) {
                break;
            }

            IConfigBean configManager = AppFactory.instance().getConfigManager().getPageConfigBean(pageId);
            if (configManager == null) {
                break;
            }

            int count = configManager.getInjectionsGroupItemCount();
            List<String> listClasses = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                String type = configManager.getInjectionsGroupData(i, "type");
                // The type is trimmed, so " android " also matches, and entries with a missing or
                // different type are skipped. The class value is added as-is, so it can be null;
                // getAllInjectionFactoryClasses skips null and blank names.
                if (type != null && "android".equals(type.trim())) {
                    listClasses.add(configManager.getInjectionsGroupData(i, "class"));
                }
            }
            // The extra is written even when no entry matches, as an empty array, and the method
            // still returns true. False therefore only means missing input, page id or page
            // config.
            intent.putExtra(INJECTION_FACTORY_CALSSES, listClasses.toArray(new String[0]));
            result = true;
        } while (false);

        return result;
    }

    @Nullable
    public static List<String> getAllComponentIds(@Nullable List<IRnInjectionFactory> listFactory) {
        // Returns null for a null or empty factory list, otherwise a list that may be empty. Ids
        // are concatenated in factory order and duplicates are kept.
        List<String> allCommIds = null;
        if (listFactory != null && listFactory.size() > 0) {
            allCommIds = new ArrayList<>();
            List<String> comIds = null;
            for (IRnInjectionFactory factory : listFactory) {
                if (factory != null) {
                    comIds = factory.getDependComIds();
                    if (comIds != null && comIds.size() > 0) {
                        allCommIds.addAll(comIds);
                    }
                }
            }
        }

        return allCommIds;
    }

    @Nullable
    public static List<IRnInjectionFactory> getAllInjectionFactoryClasses(@Nullable String[] classStrings) {
        List<IRnInjectionFactory> list = null;
        do {
            // A null or empty array gives null; any other array gives a list, even an empty one
            // when every class fails.
            if (classStrings == null || classStrings.length <= 0) {
                break;
            }

            list = new ArrayList<>();
            for (String classStr : classStrings) {
                if (classStr != null && classStr.trim().length() > 0) {
                    // 开始执行动态注入
                    Logger.i("ReactUtils", "开始执行react动态注入class=" + classStr);
                    Object obj = ReflectHelper.getClassInstance(classStr.trim());
                    // The instanceof test already rejects null. Objects that do not implement
                    // IRnInjectionFactory are logged and skipped, so the result keeps array order
                    // minus the failures.
                    if (obj == null || !(obj instanceof IRnInjectionFactory)) {
                        Logger.w("ReactUtils", "失败---执行react动态注入class=" + classStr);
                        continue;
                    }

                    list.add((IRnInjectionFactory) obj);
                }
            }
        } while (false);

        return list;
    }

    @Nullable
    public static List<ReactPackage> getAllReactPackage(@Nullable List<IRnInjectionFactory> listFactory) {
        // Same contract as getAllComponentIds: null for no factories, and null factories or null
        // packages are skipped.
        List<ReactPackage> reactPackages = null;
        if (listFactory != null && listFactory.size() > 0) {
            reactPackages = new ArrayList<>();
            ReactPackage reactPackage = null;
            for (IRnInjectionFactory factory : listFactory) {
                if (factory != null) {
                    reactPackage = factory.getReactPackage();
                    if (reactPackage != null) {
                        reactPackages.add(reactPackage);
                    }
                }
            }
        }

        return reactPackages;
    }

    @Nullable
    public static List<ReactViewManagerCreator> getAllReactViewManagerCreator(@Nullable List<IRnInjectionFactory> listFactory) {
        // Same contract as getAllReactPackage, applied to each factory's view manager creator.
        List<ReactViewManagerCreator> allReactViewManagerCreator = null;
        if (listFactory != null && listFactory.size() > 0) {
            allReactViewManagerCreator = new ArrayList<>();
            ReactViewManagerCreator reactViewManagerCreator = null;
            for (IRnInjectionFactory factory : listFactory) {
                if (factory != null) {
                    reactViewManagerCreator = factory.getReactViewManagerCreator();
                    if (reactViewManagerCreator != null) {
                        allReactViewManagerCreator.add(reactViewManagerCreator);
                    }
                }
            }
        }

        return allReactViewManagerCreator;
    }

    /**
     * 从bundle中获取所有依赖注入类名
     */
    @Nullable
    public static String[] getInjectClasses(@Nullable Bundle bundle) {
        if (bundle != null) {
            return bundle.getStringArray(INJECTION_FACTORY_CALSSES);
        }
        return null;
    }

    public static String getPageId(PageUri pageUri) {
        if (pageUri == null) {
            return null;
        }
        String pageId = null;
        String pageUrl = pageUri.getPageUrl();
        // && binds tighter than ||, so this branch runs when a non-empty URL contains "pageid"
        // anywhere, or when the params map has a "pageid" key. The id then comes only from the
        // params, so a URL with "pageid" but no params map yields null.
        if (!TextUtils.isEmpty(pageUrl) && pageUrl.contains("pageid") || (pageUri.getParam() != null && pageUri.getParam().containsKey("pageid"))) {
            Map<String, String> params = pageUri.getParam();
            if (params != null) {
                pageId = params.get("pageid");
            }
        } else if (!TextUtils.isEmpty(pageUrl)) {
            int start = pageUrl.indexOf("//");
            if (start != -1) {
                start += 2;
            } else {
                return null;
            }

            start = pageUrl.indexOf("/", start);
            if (start != -1) {
                start += 1;
            } else {
                return null;
            }

            int end = pageUrl.indexOf("/", start);
            if (end != -1) {
                pageId = pageUrl.substring(start, end);
            } else
                return null;
        }

        return pageId;
    }
}
